/*
 * Shows or hides the remote participant's video view from show after a verbose log; false makes
 * the view GONE, so it stops taking layout space.
 */
package com.quavitro.conversation.sdk.feature.video

import androidx.core.view.isVisible
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showRemoteVideoView(show: Boolean, activity: VideoActivity) {
    logMessage(Logger.Level.VERBOSE, "showRemoteVideoView $show")
    activity.binding.quavitroSdkRemoteVideoView.isVisible = show
}
