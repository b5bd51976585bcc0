/*
 * Hides the remote microphone icon on the activity for each EnableRemoteMic event, undoing what
 * DisableRemoteMicHandler shows.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.FlowCollector

internal class EnableRemoteMicHandler(
    private val activity: VideoActivity,
) : FlowCollector<VideoEvent.EnableRemoteMic> {

    override suspend fun emit(value: VideoEvent.EnableRemoteMic) {
        activity.showRemoteMicIcon(false)
    }
}
