/*
 * Handles a remote participant leaving by clearing the controller's pending disconnect job and
 * dropping the participant, then notifies listeners and tracking.
 */
package com.quavitro.conversation.sdk.feature.video

import com.quavitro.conversation.sdk.feature.tracking.TrackedEvent
import com.quavitro.conversation.sdk.feature.tracking.track
import com.quavitro.conversation.sdk.utility.sendEvent
import com.twilio.video.RemoteParticipant
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.handleParticipantDisconnected(
    controller: VideoController,
    participant: RemoteParticipant
) {
    controller.clearDisconnectJob()
    controller.removeRemoteParticipant(participant)

    // The agent-disconnected event is sent for any participant that leaves, without checking which
    // one it was.
    sendEvent(VideoEvent.AgentDisconnected())
    track(TrackedEvent.Chatbox.Video.AgentDisconnected)
}
