package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal class DisableCameraFlow(private val flow: MutableSharedFlow<*>) : Flow<VideoEvent.DisableCamera> {
    /**
     * This suspends until cancelled because SharedFlow collection never completes; late
     * subscribers miss earlier events beyond the replay cache.
     */
    override suspend fun collect(collector: FlowCollector<VideoEvent.DisableCamera>) {
        /* the filter only passes on VideoEvent.DisableCamera values, so the cast is safe */
        @Suppress("UNCHECKED_CAST")
        (flow as SharedFlow<Any>).collect(DisableCameraFilter(collector as FlowCollector<Any>))
    }
}
