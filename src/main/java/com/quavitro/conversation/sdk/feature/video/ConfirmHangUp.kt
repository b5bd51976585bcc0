/*
 * Asks the video call's user to confirm hanging up: the request is logged at verbose level with no
 * exception, then a dialog offers a hang-up button that calls the activity's hangUp.
 */
package com.quavitro.conversation.sdk.feature.video

import androidx.appcompat.app.AlertDialog
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException
import kotlinx.coroutines.CoroutineScope

/**
 * Show an [AlertDialog] which let [activity]'s user leaving the call.
 */
internal suspend fun CoroutineScope.confirmHangUp(activity: VideoActivity) {
    logWithException(Logger.Level.VERBOSE, "confirmHangUp", null)
    // show returns at once without waiting for a choice, and the cancel button only dismisses the
    // dialog, so the call goes on.
    AlertDialog.Builder(activity)
        .setMessage(R.string.quavitro_video_call_refuse_explanation)
        .setPositiveButton(R.string.quavitro_video_call_hang_up) { _, _ -> activity.hangUp() }
        .setNegativeButton(android.R.string.cancel) { _, _ -> }
        .create()
        .show()
}
