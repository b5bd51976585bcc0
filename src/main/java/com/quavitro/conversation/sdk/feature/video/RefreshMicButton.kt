/*
 * Restyles the local microphone button for the given mic state: it picks an on or off icon, an
 * icon color resource and a background tint, then hands all three to applyIconAndTints on the
 * binding's mic view.
 */
package com.quavitro.conversation.sdk.feature.video

import android.graphics.Color
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.utility.applyIconAndTints
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.refreshMicButton(
    micOn: Boolean,
    activity: VideoActivity
) {
    logMessage(Logger.Level.VERBOSE, "refreshMicButton $micOn")
    val drawableRes =
        if (micOn) R.drawable.quavitro_sdk_ic_micro_on else R.drawable.quavitro_sdk_ic_micro_off
    val iconColor = activity.resources.getColor(
        if (micOn) R.color.quavitro_elephant else R.color.quavitro_firebrick
    )
    // Alpha 77 of 255 gives roughly 30% translucent white behind the on icon, while the off state
    // uses opaque white.
    val bgTintColor = if (micOn) Color.argb(77, 255, 255, 255) else Color.WHITE
    activity.binding.quavitroSdkMic.applyIconAndTints(drawableRes, iconColor, bgTintColor)
}
