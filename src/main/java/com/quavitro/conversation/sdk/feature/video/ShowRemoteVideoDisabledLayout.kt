/*
 * Logs, then forwards show to showRemoteState with the second flag fixed at false and a message
 * chosen by show.
 */
package com.quavitro.conversation.sdk.feature.video

import android.view.View
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showRemoteVideoDisabledLayout(
    show: Boolean,
    activity: VideoActivity
) {
    logMessage(Logger.Level.VERBOSE, "showRemoteVideoDisabledLayout $show")
    // When hiding, View.NO_ID (-1) is passed in place of a string resource, so the camera-disabled
    // text is sent only while showing.
    val messageRes =
        if (show) R.string.quavitro_video_operator_camera_disabled else View.NO_ID
    activity.showRemoteState(show, false, messageRes)
}
