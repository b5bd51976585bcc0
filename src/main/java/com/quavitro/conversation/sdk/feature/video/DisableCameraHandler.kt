/*
 * Turns each VideoEvent.DisableCamera that reaches it into a call to enableCameraBlock(enabled =
 * false), run through QuaviTroSDK.uiSdkScope; the event's contents are not read.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.QuaviTroSDK

import kotlinx.coroutines.flow.FlowCollector

internal class DisableCameraHandler(private val controller: VideoController) :
    FlowCollector<VideoEvent.DisableCamera> {

    override suspend fun emit(value: VideoEvent.DisableCamera) {
        QuaviTroSDK.uiSdkScope {
            controller.enableCameraBlock(enabled = false)
        }
    }
}
