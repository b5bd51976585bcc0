/*
 * Turns each VideoEvent.EnableCamera that reaches it into a call to enableCameraBlock(enabled =
 * true), run through QuaviTroSDK.uiSdkScope; the event's contents are not read.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.QuaviTroSDK

import kotlinx.coroutines.flow.FlowCollector

internal class EnableCameraHandler(private val controller: VideoController) :
    FlowCollector<VideoEvent.EnableCamera> {

    override suspend fun emit(value: VideoEvent.EnableCamera) {
        QuaviTroSDK.uiSdkScope {
            controller.enableCameraBlock(enabled = true)
        }
    }
}
