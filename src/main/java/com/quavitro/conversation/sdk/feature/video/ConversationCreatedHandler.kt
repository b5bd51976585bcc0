/*
 * Responds to a created conversation by copying the lobby's audio, video and camera-facing state
 * into VideoSettings and then releasing the lobby's local tracks. It then starts VideoService and
 * VideoActivity with the event's credentials and finishes the lobby.
 */
package com.quavitro.conversation.sdk.feature.video

import android.content.Intent
import com.quavitro.conversation.sdk.QuaviTroSDK
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationCreatedHandler(
    private val activity: VideoLobbyActivity
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // The cast holds when the value arrives through ConversationCreatedFlow, because its
        // filter passes only this event type.
        val event = value as VideoEvent.ConversationCreated
        QuaviTroSDK.uiSdkScope {
            // A missing track counts as disabled, so a lobby with no audio track gives
            // isAudioEnabled false.
            val isAudioEnabled = VideoLobbyActivity.localAudioTrack(activity)?.isEnabled ?: false
            val isVideoEnabled = VideoLobbyActivity.localVideoTrack(activity)?.isEnabled ?: false
            val cameraFacing = VideoLobbyActivity.cameraCapturer(activity)?.cameraFacing
            val videoSettings = VideoSettings(
                isAudioEnabled,
                isVideoEnabled,
                cameraFacing
            )

            // Runs only after VideoSettings has copied the track state, so VideoActivity receives
            // those values.
            VideoLobbyActivity.releaseLocalTracks(activity)

            val credentials = event.credentials
            // Start the video service
            val videoServiceIntent = Intent(activity, VideoService::class.java).apply {
                putExtra(VideoService.videoCredentialsExtra, credentials)
            }
            activity.startService(videoServiceIntent)

            // Start the activity for the video screen
            val startIntent = Intent(activity, VideoActivity::class.java).apply {
                putExtra(VideoActivity.credentialsExtra(), event.credentials)
                putExtra(VideoActivity.settingsExtra(), videoSettings)
            }
            activity.startActivity(startIntent)
            VideoLobbyActivity.hideLoading(activity)
            activity.finish()
        }
    }
}
