/*
 * Narrows a flow of mixed values to its EnableRemoteCamera events: each collection wraps the
 * caller's collector in an EnableRemoteCameraFilter and collects the source through it.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits only the [VideoEvent.EnableRemoteCamera] values of [flow].
 */
internal class EnableRemoteCameraFlow(
    private val flow: Flow<Any>,
) : Flow<VideoEvent.EnableRemoteCamera> {

    override suspend fun collect(collector: FlowCollector<VideoEvent.EnableRemoteCamera>) {
        flow.collect(EnableRemoteCameraFilter(collector))
    }
}
