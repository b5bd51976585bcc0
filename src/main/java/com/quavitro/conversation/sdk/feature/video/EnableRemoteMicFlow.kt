/*
 * Narrows a flow of mixed values to its EnableRemoteMic events; each collect call wraps the given
 * collector in a fresh EnableRemoteMicFilter.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits only the [VideoEvent.EnableRemoteMic] values of [flow].
 */
internal class EnableRemoteMicFlow(
    private val flow: Flow<Any>,
) : Flow<VideoEvent.EnableRemoteMic> {

    override suspend fun collect(collector: FlowCollector<VideoEvent.EnableRemoteMic>) {
        flow.collect(EnableRemoteMicFilter(collector))
    }
}
