/*
 * Starts a page request as a Deferred in the caller's scope and builds the path from the
 * repository's page size. It checks the network monitor before requesting, and with no network it
 * completes with RefreshRequest.INSTANCE and makes no request.
 */
package com.zendevia.feed.internal

import com.zendevia.feed.internal.remote.FeedRequestKind
import com.zendevia.feed.internal.remote.RefreshRequest
import com.zendevia.feed.internal.remote.RemoteFeedDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class StartRemoteFeedFetch(private val repository: FeedRepositoryImpl) {

    fun CoroutineScope.start(): Deferred<FeedRequestKind> {
        return async {
            val service = repository.remoteService as RemoteFeedDataSource
            val path = service.buildPath(repository.pageSize)

            if (service.networkMonitor.isNetworkAvailable())
                service.requestPage(path)
            else
                RefreshRequest.INSTANCE
        }
    }
}
