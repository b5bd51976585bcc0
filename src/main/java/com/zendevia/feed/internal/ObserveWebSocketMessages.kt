/*
 * Suspends while it hands each web socket message to a FeedMessageCollector, until the flow
 * completes.
 */
package com.zendevia.feed.internal

internal class ObserveWebSocketMessages(private val repository: FeedRepositoryImpl) {

    suspend fun observe() {
        repository.webSocketService.webSocketMessages.collect(FeedMessageCollector(repository))
    }
}
