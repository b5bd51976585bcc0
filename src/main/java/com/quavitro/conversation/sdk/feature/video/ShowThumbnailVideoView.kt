/*
 * Shows or hides the thumbnail video view from show after a verbose log; through isVisible, false
 * sets it to GONE rather than INVISIBLE.
 */
package com.quavitro.conversation.sdk.feature.video

import androidx.core.view.isVisible
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showThumbnailVideoView(show: Boolean, activity: VideoActivity) {
    logMessage(Logger.Level.VERBOSE, "showThumbnailVideoView $show")
    activity.binding.quavitroSdkThumbnailVideoView.isVisible = show
}
