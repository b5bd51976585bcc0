/*
 * Narrows a flow of mixed values to its DisableRemoteMic events, passing each arriving value
 * through a fresh DisableRemoteMicFilter wrapped around the caller's collector.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits only the [VideoEvent.DisableRemoteMic] values of [flow].
 */
internal class DisableRemoteMicFlow(
    private val flow: Flow<Any>,
) : Flow<VideoEvent.DisableRemoteMic> {

    override suspend fun collect(collector: FlowCollector<VideoEvent.DisableRemoteMic>) {
        flow.collect(DisableRemoteMicFilter(collector))
    }
}
