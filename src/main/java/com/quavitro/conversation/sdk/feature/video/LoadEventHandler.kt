/*
 * Unpacks each VideoEvent.Load into its first three components and hands them to loadBlock through
 * QuaviTroSDK.uiSdkScope, passing thumbnailView before primaryView, the reverse of the unpacking
 * order.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.QuaviTroSDK

import kotlinx.coroutines.flow.FlowCollector

internal class LoadEventHandler(private val controller: VideoController) :
    FlowCollector<VideoEvent.Load> {

    override suspend fun emit(value: VideoEvent.Load) {
        val (primaryView, thumbnailView, settings) = value
        QuaviTroSDK.uiSdkScope {
            controller.loadBlock(thumbnailView, primaryView, settings)
        }
    }
}
