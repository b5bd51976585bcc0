/*
 * Each UnsubscribeVideoTrack event calls the activity's showRemoteVideoView with false, the
 * opposite of the subscribe path.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class UnsubscribeVideoTrackCollector(private val activity: VideoActivity) :
    FlowCollector<VideoEvent.UnsubscribeVideoTrack> {
    override suspend fun emit(value: VideoEvent.UnsubscribeVideoTrack) {
        activity.showRemoteVideoView(false)
    }
}
