/*
 * When the remote camera is turned off, hides the remote video view and shows the disabled-video
 * layout; other values make the cast throw.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class DisableRemoteCameraHandler<T : Any?>(
    private val activity: VideoActivity
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        value as VideoEvent.DisableRemoteCamera


        activity.showRemoteVideoView(false)

        activity.showRemoteVideoDisabledLayout(true)
    }
}
