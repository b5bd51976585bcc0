/*
 * Restyles the activity's camera button from one flag: icon, icon tint and background tint switch
 * together, and the remote video track view's enabled state follows the same flag.
 */
package com.quavitro.conversation.sdk.feature.video

import android.graphics.Color
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.utility.applyIconAndTints
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.refreshCameraButtonState(
    canShowCameraButton: Boolean,
    activity: VideoActivity
) {
    logMessage(Logger.Level.VERBOSE, "refreshCameraButton $canShowCameraButton")
    val cameraButtonIconId = if (canShowCameraButton) {
        R.drawable.quavitro_sdk_ic_camera_on
    } else {
        R.drawable.quavitro_sdk_ic_camera_off
    }
    val cameraButtonTintColor = if (canShowCameraButton) {
        activity.resources.getColor(R.color.quavitro_elephant)
    } else {
        activity.resources.getColor(R.color.quavitro_firebrick)
    }
    val cameraButtonBackgroundColor = if (canShowCameraButton) {
        // Alpha 77 out of 255 is about 30% opacity, giving a translucent white background when the
        // flag is true, against opaque white when false.
        Color.argb(77, 255, 255, 255)
    } else {
        Color.WHITE
    }
    activity.binding.quavitroSdkCamera.applyIconAndTints(
        icon = cameraButtonIconId,
        iconTint = cameraButtonTintColor,
        backgroundTint = cameraButtonBackgroundColor
    )
    // Disabled whenever the button shows the camera-off icon, so view state and button look cannot
    // disagree.
    activity.binding.quavitroSdkRemoteVideoTrackView.isEnabled = canShowCameraButton
}
