package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

internal class EnableMicFlow(private val flow: MutableSharedFlow<*>) : Flow<VideoEvent.EnableMic> {
    /**
     * Collecting a SharedFlow never completes normally, so this suspends until the calling
     * coroutine is cancelled.
     */
    override suspend fun collect(collector: FlowCollector<VideoEvent.EnableMic>) {
        /* the filter only passes on VideoEvent.EnableMic values, so the cast is safe */
        @Suppress("UNCHECKED_CAST")
        (flow as SharedFlow<Any>).collect(EnableMicFilter(collector as FlowCollector<Any>))
    }
}
