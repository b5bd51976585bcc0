/*
 * Sets the remote microphone icon's visibility from show after a verbose log; through isVisible,
 * false makes the view GONE rather than INVISIBLE.
 */
package com.quavitro.conversation.sdk.feature.video

import androidx.core.view.isVisible
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showRemoteMicIcon(show: Boolean, activity: VideoActivity) {
    logMessage(Logger.Level.VERBOSE, "showRemoteMicIcon $show")
    activity.binding.quavitroSdkRemoteMicIcon.isVisible = show
}
