/*
 * Calls switchCameraBlock through QuaviTroSDK.uiSdkScope for each VideoEvent.SwitchCamera that
 * reaches it; the event itself is not inspected and passes no arguments on.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.QuaviTroSDK

import kotlinx.coroutines.flow.FlowCollector

internal class SwitchCameraHandler(private val controller: VideoController) :
    FlowCollector<VideoEvent.SwitchCamera> {

    override suspend fun emit(value: VideoEvent.SwitchCamera) {
        QuaviTroSDK.uiSdkScope {
            controller.switchCameraBlock()
        }
    }
}
