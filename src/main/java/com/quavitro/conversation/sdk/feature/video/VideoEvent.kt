package com.quavitro.conversation.sdk.feature.video

import com.twilio.video.VideoTextureView

/**
 * Video events
 */
internal class VideoEvent {
    /**
     * Events are plain classes, not data classes, so instances compare by identity and filters
     * match them by type with is checks.
     */
    class StartConversation(val initialMessage: String?)

    /** When a conversation was successfully created */
    class ConversationCreated(val credentials: VideoCredentials)

    /** When the conversation creation failed */
    class ConversationCreationError

    /** When a call is ending */
    class CallEnded(val callId: String?)

    /** When the escalation is refused */
    class EscalationDeclined(val correlationId: String)

    /**
     * Holds references to both views, so any collector keeping this event keeps those views
     * reachable.
     */
    class Load(
        val primaryView: VideoTextureView,
        val thumbnailView: VideoTextureView,
        val videoSettings: VideoSettings
    ) {
        operator fun component1() = primaryView
        operator fun component2() = thumbnailView
        operator fun component3() = videoSettings
    }

    /** Switch of camera (front or back) used */
    class SwitchCamera

    /** Activate the local camera */
    class EnableCamera

    /** Disable the local camera */
    class DisableCamera

    /** Activate the local mic */
    class EnableMic

    /** Disable the local mic */
    class DisableMic

    /** Remove local video track */
    class RemoveLocalTrack

    /** When the remote camera is activate */
    class EnableRemoteCamera

    /** When the remote camera is disable */
    class DisableRemoteCamera

    /** When the remote mic is activate */
    class EnableRemoteMic

    /** When the remote mic is disable */
    class DisableRemoteMic

    /** When the local client connected */
    class VisitorConnected

    /** When an agent connected */
    class AgentConnected

    /** When an agent disconnected */
    class AgentDisconnected

    /** Subscribe to the remote video track */
    class SubscribeVideoTrack

    /** Unsubscribe from the remote video track */
    class UnsubscribeVideoTrack

    /** Ask for the local camera: its track is created and shown, joining the room if needed */
    class RequestCamera

    /** Ask for a lower quality of the local video */
    class RequestLowQuality

    /** Ask for a higher quality of the local video */
    class RequestHighQuality

    /** Ask for the remote mic's state to be sent again */
    class RequestRemoteMicState

    /** Ask for the remote camera's state to be sent again */
    class RequestRemoteCameraState

    /** Close the local video track */
    class CloseVideo

    /** When the local camera was activated */
    class EnableLocalCamera

    /** When the local camera was closed */
    class DisableLocalCamera
}
