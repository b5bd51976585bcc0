package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal class EnableCameraFlow(private val flow: MutableSharedFlow<*>) : Flow<VideoEvent.EnableCamera> {
    /**
     * This never returns normally because the source is a SharedFlow; cancel the collecting
     * coroutine to stop receiving enable events.
     */
    override suspend fun collect(collector: FlowCollector<VideoEvent.EnableCamera>) {
        /* the filter only passes on VideoEvent.EnableCamera values, so the cast is safe */
        @Suppress("UNCHECKED_CAST")
        (flow as SharedFlow<Any>).collect(EnableCameraFilter(collector as FlowCollector<Any>))
    }
}
