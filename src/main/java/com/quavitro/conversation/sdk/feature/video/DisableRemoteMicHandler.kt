/*
 * Shows the remote microphone icon on the activity for each DisableRemoteMic event, ignoring the
 * event's contents.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class DisableRemoteMicHandler(
    private val activity: VideoActivity,
) : FlowCollector<VideoEvent.DisableRemoteMic> {

    override suspend fun emit(value: VideoEvent.DisableRemoteMic) {
        activity.showRemoteMicIcon(true)
    }
}
