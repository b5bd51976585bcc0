/*
 * Narrows a shared flow of mixed values to the VideoEvent.StartConversation events, passing each
 * one to the collector and dropping every other value.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.video.VideoEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

internal class VideoEventFlow(
    private val source: MutableSharedFlow<Any>,
) : Flow<Any> {
    /**
     * Because the source is a shared flow, this collection does not complete on its own.
     */
    override suspend fun collect(collector: FlowCollector<Any>) =
        source.collect { value -> if (value is VideoEvent.StartConversation) collector.emit(value) }
}
