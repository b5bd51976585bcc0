/*
 * Turns each received event into a mic shutdown on the given controller.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

/**
 * Mute microphone
 */
internal class VideoControllerOn6Handler<T>(private val controller: VideoController) :
    FlowCollector<T> {
    /**
     * Values must be DisableMic events, else the cast throws.
     */
    override suspend fun emit(value: T) {
        with(controller) {
            (value as VideoEvent.DisableMic).let {
                enableMic(false)
            }
        }
    }
}
