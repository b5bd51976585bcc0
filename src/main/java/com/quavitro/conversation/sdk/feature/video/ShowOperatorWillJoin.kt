/*
 * Logs, then forwards to the activity's showRemoteState with the operator-will-join message,
 * passing once as both of the first two flags so one switch drives both.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showOperatorWillJoin(
    once: Boolean,
    activity: VideoActivity
) {
    logMessage(Logger.Level.VERBOSE, "showOperatorWillJoin $once")
    activity.showRemoteState(
        once,
        once,
        R.string.quavitro_conversation_video_operator_will_join
    )
}
