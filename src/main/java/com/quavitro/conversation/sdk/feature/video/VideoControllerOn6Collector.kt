package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only the DisableMic events to the given collector
 */
internal class VideoControllerOn6Collector<T>(private val collector: FlowCollector<T>) :
    FlowCollector<T> {
    /**
     * Any other value, including null, is dropped without reaching the wrapped collector.
     */
    override suspend fun emit(value: T) {
        if (value is VideoEvent.DisableMic) collector.emit(value)
    }
}
