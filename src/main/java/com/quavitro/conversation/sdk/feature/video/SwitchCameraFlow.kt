package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal class SwitchCameraFlow(private val flow: MutableSharedFlow<*>) : Flow<VideoEvent.SwitchCamera> {
    /**
     * SharedFlow collection never returns normally; it suspends until cancelled and sees only
     * events emitted after subscribing, plus any replay.
     */
    override suspend fun collect(collector: FlowCollector<VideoEvent.SwitchCamera>) {
        /* the filter only passes on VideoEvent.SwitchCamera values, so the cast is safe */
        @Suppress("UNCHECKED_CAST")
        (flow as SharedFlow<Any>).collect(SwitchCameraFilter(collector as FlowCollector<Any>))
    }
}
