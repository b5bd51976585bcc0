/*
 * Turns each VideoEvent.EnableMic that reaches it into a call to enableMicBlock(enabled = true),
 * run through QuaviTroSDK.uiSdkScope; the event's contents are not read.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.QuaviTroSDK

import kotlinx.coroutines.flow.FlowCollector

internal class EnableMicHandler(private val controller: VideoController) :
    FlowCollector<VideoEvent.EnableMic> {

    override suspend fun emit(value: VideoEvent.EnableMic) {
        QuaviTroSDK.uiSdkScope {
            controller.enableMicBlock(enabled = true)
        }
    }
}
