/*
 * Turns each received event into removal of the controller's local video track.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

/**
 * Remove local video track
 */
internal class VideoControllerOn7Handler<T>(private val controller: VideoController) :
    FlowCollector<T> {
    /**
     * Values must be RemoveLocalTrack events, else the cast throws.
     */
    override suspend fun emit(value: T) {
        with(controller) {
            (value as VideoEvent.RemoveLocalTrack).let {
                removeLocalVideoTrack()
            }
        }
    }
}
