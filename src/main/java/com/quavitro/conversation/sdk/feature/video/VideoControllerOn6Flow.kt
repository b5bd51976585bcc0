package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Emits only the DisableMic events of the given flow
 */
internal class VideoControllerOn6Flow(private val flow: Flow<Any?>) : Flow<Any?> {
    /**
     * A shared flow never completes, so this suspends until the collecting coroutine is cancelled.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(VideoControllerOn6Collector(collector))
    }
}
