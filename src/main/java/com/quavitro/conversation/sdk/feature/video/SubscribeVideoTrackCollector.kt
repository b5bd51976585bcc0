/*
 * Each SubscribeVideoTrack event calls the activity's showRemoteVideoView with true, whatever the
 * event carries.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeVideoTrackCollector(private val activity: VideoActivity) :
    FlowCollector<VideoEvent.SubscribeVideoTrack> {
    override suspend fun emit(value: VideoEvent.SubscribeVideoTrack) {
        activity.showRemoteVideoView(true)
    }
}
