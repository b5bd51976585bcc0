/*
 * For each remote camera enable event, shows the remote video view and hides the layout shown
 * while remote video is disabled.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class EnableRemoteCameraHandler(
    private val activity: VideoActivity,
) : FlowCollector<VideoEvent.EnableRemoteCamera> {

    override suspend fun emit(value: VideoEvent.EnableRemoteCamera) {
        activity.showRemoteVideoView(true)
        activity.showRemoteVideoDisabledLayout(false)
    }
}
