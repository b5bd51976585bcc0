/*
 * Runs the conversation SDK's video calls end to end under Robolectric, with an XMPP server
 * started by Prosody.start(), the QuaviTroServer fake, a scripted Operator on the XMPP side, and
 * Twilio shadows in place of the real room and devices. openLobby and startCall walk the path from
 * initiate and activate through a VIDEO targeting rule and presentChatbox to the lobby, and on
 * start to the call screen once the room is CONNECTED. The tests then drive the room shadow and
 * the screen's buttons, and check views, tracks, services and the messages the operator receives.
 * down finishes screens, logs out and resets the shared SDK and shadow state after each test.
 */
package com.alleren

import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.view.MotionEvent
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alleren.host.JsHost
import com.alleren.host.Operator
import com.alleren.host.Prosody
import com.alleren.host.QuaviTroServer
import com.alleren.host.TwilioShadows
import com.alleren.host.TwilioShadows.ShadowRoom
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxActivity
import com.quavitro.conversation.sdk.feature.conversation.SdkMessage
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.EscalationAcceptedEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.EscalationEndedEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.EscalationInvitationSentEventExtension
import com.quavitro.conversation.sdk.feature.video.ThumbnailVideoService
import com.quavitro.conversation.sdk.feature.video.ThumbnailVideoView
import com.quavitro.conversation.sdk.feature.video.VideoActivity
import com.quavitro.conversation.sdk.feature.video.VideoLobbyActivity
import com.quavitro.conversation.sdk.feature.video.VideoService
import com.quavitro.conversation.ui.models.MessageAttachment
import com.twilio.video.CameraCapturer
import com.twilio.video.VideoTextureView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import tvi.webrtc.Camera1Enumerator

/** The conversation SDK's video calls, from the program's start through the chat, its backend and XMPP. */
@RunWith(RobolectricTestRunner::class)
class QuaviTroVideoTest {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this starts
     * before the server and host are built.
     */
    init {
        Prosody.start()
    }

    private val server = QuaviTroServer()
    private val host = JsHost()
    /**
     * The Operator is built on first use only.
     */
    private val operator by lazy { Operator() }
    private val rule = "0f8fad5b-d9cb-469f-a165-70867728950e"

    /**
     * By the same declaration order, this runs after the host is built.
     */
    init {
        TwilioShadows.visitorDevice()
    }

    @After
    fun down() {
        // Screens are finished first, then the SDK is logged out and settled and its status forced
        // OFF; only then are the operator and server closed.
        host.activities.forEach { it.finish() }
        QuaviTroSDK.logout()
        host.settle(300)
        QuaviTroSDK.activationStatus = QuaviTroSDK.ActivationStatus.OFF
        operator.close()
        server.close()
        // The room and camera shadows keep static state, so they are reset for the next test.
        ShadowRoom.reset()
        ShadowCamera.clearCameraInfo()
    }

    @Test
    fun aVideoConversationPreparedInTheLobbyIsLaunched() {
        startCall()
        // A VIDEO rule must give the visitor a conversation on the VIDEO channel.
        val (conversation, channel) = server.conversations.getValue("user-u1")
        assertEquals("VIDEO", channel)
        // The room joined is named by the conversation id and uses the single video token the
        // server issued.
        assertEquals(listOf(conversation), ShadowRoom.connectedRoomNames())
        assertEquals(server.videoTokens.keys.single(), ShadowRoom.joinedToken())
        assertTrue(host.services.any { it is VideoService })
        // The lobby finishes once the call screen takes over.
        assertTrue(host.activities.single { it is VideoLobbyActivity }.isFinishing)
    }

    @Test
    fun aCreationFailureHidesTheLobbysLoading() {
        openLobby()
        val loading = lobby().findViewById<View>(R.id.quavitro_sdk_lobby_loading)
        // The conversation not created, then created but without the call's credentials, on the
        // one XMPP connection: a start while connected uses it as it is.
        val connections = mutableSetOf<Any?>()
        for (failing in listOf("createConversation", "getVideoConversationCredentials")) {
            server.failing.clear()
            server.failing += failing
            // After each failing start, the loading view must show and then hide, and the start
            // button must be enabled again for another try.
            host.click("quavitro_sdk_lobby_start")
            assertEquals(View.VISIBLE, loading.visibility)
            until { loading.visibility == View.GONE }
            assertTrue(lobby().findViewById<View>(R.id.quavitro_sdk_lobby_start).isEnabled)
            connections += QuaviTroSDK.conversationControllerImpl.getXmppConnectionController().connection
        }
        // One distinct connection across both starts means the second start reused the first
        // start's connection.
        assertEquals(1, connections.size)
        assertTrue(host.activities.none { it is VideoActivity })
    }

    @Test
    fun theCallScreenFollowsTheAgentJoiningTurningCameraAndMicOffAndOnAndLeaving() {
        startCall()
        val screen = call().binding
        until { screen.quavitroSdkThumbnailVideoView.visibility == View.VISIBLE }
        // Before the agent joins, only the visitor's own thumbnail and the waiting text show.
        assertEquals(host.application.getString(R.string.quavitro_conversation_video_operator_will_join), screen.quavitroSdkVideoEmptyText.text.toString())
        assertEquals(View.VISIBLE, screen.quavitroSdkVideoEmptyLayout.visibility)

        ShadowRoom.agentJoins(true, true)
        // Joining shows the remote track area; the remote video itself shows only once the agent's
        // tracks are subscribed.
        until { screen.quavitroSdkRemoteVideoTrackView.visibility == View.VISIBLE && screen.quavitroSdkVideoEmptyLayout.visibility == View.GONE }
        ShadowRoom.agentTracksSubscribed()
        until { screen.quavitroSdkRemoteVideoView.visibility == View.VISIBLE }

        ShadowRoom.agentCamera(false)
        until { screen.quavitroSdkRemoteVideoView.visibility == View.GONE && screen.quavitroSdkVideoEmptyLayout.visibility == View.VISIBLE }
        // When the agent turns the camera off, the video is hidden and the empty layout shows the
        // camera-disabled text.
        assertEquals(host.application.getString(R.string.quavitro_video_operator_camera_disabled), screen.quavitroSdkVideoEmptyText.text.toString())
        ShadowRoom.agentCamera(true)
        until { screen.quavitroSdkRemoteVideoView.visibility == View.VISIBLE && screen.quavitroSdkVideoEmptyLayout.visibility == View.GONE }

        ShadowRoom.agentMic(false)
        until { screen.quavitroSdkRemoteMicIcon.visibility == View.VISIBLE }
        ShadowRoom.agentMic(true)
        until { screen.quavitroSdkRemoteMicIcon.visibility == View.GONE }

        // The agent's leaving is told after a grace of two seconds, then the call ends.
        val left = System.currentTimeMillis()
        ShadowRoom.agentLeaves()
        until { call().isFinishing }
        // At least 2000 ms must pass between the leave and the screen finishing.
        assertTrue(System.currentTimeMillis() - left >= 2000)
        until { host.services.none { it is VideoService } }
    }

    @Test
    fun theVisitorTurnsCameraAndMicOffAndOnAndSwitchesCamera() {
        startCall()
        val screen = call().binding
        // The tracks the visitor published are watched directly, so each button's effect is
        // checked on the track and not only on its icon.
        val video = ShadowRoom.joinedVideoTrack()!!
        val audio = ShadowRoom.joinedAudioTrack()
        assertTrue(video.isEnabled && audio.isEnabled)

        host.click("quavitro_sdk_camera")
        until { !video.isEnabled }
        // createdFromResId tells which drawable resource the button now shows.
        assertEquals(R.drawable.quavitro_sdk_ic_camera_off, shadowOf(screen.quavitroSdkCamera.drawable).createdFromResId)
        host.click("quavitro_sdk_camera")
        until { video.isEnabled }
        assertEquals(R.drawable.quavitro_sdk_ic_camera_on, shadowOf(screen.quavitroSdkCamera.drawable).createdFromResId)

        host.click("quavitro_sdk_mic")
        until { !audio.isEnabled }
        assertEquals(R.drawable.quavitro_sdk_ic_micro_off, shadowOf(screen.quavitroSdkMic.drawable).createdFromResId)
        host.click("quavitro_sdk_mic")
        until { audio.isEnabled }

        // The visitor's own view is mirrored for the front camera only.
        val camera = video.videoCapturer as CameraCapturer
        val cameras = Camera1Enumerator()
        assertTrue(cameras.isFrontFacing(camera.cameraId))
        host.click("quavitro_sdk_switch_camera")
        until { cameras.isBackFacing(camera.cameraId) }
        assertFalse(screen.quavitroSdkThumbnailVideoView.mirror)
        host.click("quavitro_sdk_switch_camera")
        until { cameras.isFrontFacing(camera.cameraId) }
        // Mirroring returns only after the switch back to the front camera, so it is polled.
        until { screen.quavitroSdkThumbnailVideoView.mirror }
        // The agent's view stays unmirrored.
        assertFalse(screen.quavitroSdkRemoteVideoView.mirror)
    }

    @Test
    fun theCallIsReducedToAFloatingThumbnailAndRestoredByTappingIt() {
        startCall()
        ShadowRoom.agentJoins(true, true)
        until { call().binding.quavitroSdkRemoteVideoTrackView.visibility == View.VISIBLE }
        ShadowRoom.agentTracksSubscribed()
        until { call().binding.quavitroSdkRemoteVideoView.visibility == View.VISIBLE }
        val local = ShadowRoom.joinedVideoTrack()!!
        // The agent's first remote video track, whose sinks are followed as it moves between
        // views.
        val remote = ShadowRoom.agent().remoteVideoTracks[0].remoteVideoTrack!!

        host.click("quavitro_sdk_reduce")
        // Reducing finishes the call screen and starts the thumbnail service.
        until { host.services.any { it is ThumbnailVideoService } }
        assertTrue(host.activities.single { it is VideoActivity }.isFinishing)
        // The view is read by reflection from the service's thumbnailView field.
        val thumbnail = ReflectionHelpers.getField<ThumbnailVideoView>(host.services.single { it is ThumbnailVideoService }, "thumbnailView")
        assertTrue(thumbnail.isAttachedToWindow)
        // The agent fills the thumbnail, the visitor is in its corner.
        until { remote.sinks.contains(thumbnail.findViewById<VideoTextureView>(R.id.quavitro_sdk_thumbnail_video_remote)) }
        assertTrue(local.sinks.contains(thumbnail.findViewById<VideoTextureView>(R.id.quavitro_sdk_thumbnail_video_local)))

        // A tap, as a finger down and up where it is, opens the chat and the call screen again.
        val now = android.os.SystemClock.uptimeMillis()
        // The finger goes down at (10, 10) and comes up 50 ms later at (12, 11), a short touch
        // with little movement.
        thumbnail.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        thumbnail.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12f, 11f, 0))
        // Two VideoActivity instances are expected, the finished one and the restored one, and the
        // thumbnail service must be gone.
        until { host.activities.count { it is VideoActivity } == 2 && host.services.none { it is ThumbnailVideoService } }
        assertTrue(host.activities.any { it is ChatboxActivity })
        val restored = call().binding
        until { remote.sinks.contains(restored.quavitroSdkRemoteVideoView) }
        assertTrue(local.sinks.contains(restored.quavitroSdkThumbnailVideoView))
        // Still only the one room, so restoring did not connect again.
        assertEquals(listOf(server.conversations.getValue("user-u1").first), ShadowRoom.connectedRoomNames())
    }

    @Test
    fun audioSwitchPutsTheCallOnTheSpeakerRatherThanTheEarpieceThenOnAPluggedHeadset() {
        // Set before the call starts, so the device reports telephony when the call picks its
        // audio output.
        shadowOf(host.application.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        val audio = host.application.getSystemService(AudioManager::class.java)
        startCall()
        // Communication mode with the speakerphone on shows that the speaker was picked.
        until { audio.mode == AudioManager.MODE_IN_COMMUNICATION && audio.isSpeakerphoneOn }
        // state 1 reports a wired headset plugged in, which must take the audio off the speaker.
        host.application.sendBroadcast(Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("name", "headset"))
        until { !audio.isSpeakerphoneOn }
    }

    @Test
    fun hangingUpEndsTheCallAndTellsTheRoom() {
        startCall()
        // The operator joins the conversation so it receives the hung_up event.
        operator.join(server.conversations.getValue("user-u1").first)
        host.click("quavitro_sdk_hang_up")
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { operator.messages().any { it.hasExtension("http://quavitro.com/protocol/events#hung_up") } }
        until { host.services.none { it is VideoService } }
        assertTrue(host.activities.single { it is VideoActivity }.isFinishing)
        // The room itself ends DISCONNECTED, not only the screen.
        assertEquals(com.twilio.video.Room.State.DISCONNECTED, ShadowRoom.current()!!.state)
    }

    @Test
    fun anInvitationInTheChatIsDeclinedOrAcceptedIntoTheCall() {
        // call() waits for resolved, so both steps have finished by the next line.
        call("initiate")
        call("activate", 1, JSONObject().put("type", "simple").put("userId", "u1"), null)
        // Activation restarts any conversation the visitor has; without one, it closes the chat.
        until { "ongoingConversation" in server.operations }
        host.settle(300)
        // A CHAT rule, so presentChatbox opens the chat and not the video lobby.
        host.call("QuaviTroModule", "activateTargetingRule", JSONArray(listOf(rule, "CHAT")))
        until { host.events.any { it.first == "onActiveTargetingRuleAvailabilityUpdated" } }
        host.call("QuaviTroModule", "presentChatbox")
        // Waits until the chat's compose field exists before typing into it.
        until { host.activities.lastOrNull { it is ChatboxActivity }?.findViewById<View>(R.id.quavitro_convui_compose_edit) != null }
        val chat = host.activities.last { it is ChatboxActivity }
        chat.findViewById<TextView>(R.id.quavitro_convui_compose_edit).text = "Hello"
        chat.findViewById<View>(R.id.quavitro_convui_send_button).performClick()
        // Sending the first message creates the visitor's conversation on the server.
        until { server.conversations["user-u1"] != null }
        val conversation = server.conversations.getValue("user-u1").first
        operator.join(conversation)

        // Declined: the room is told.
        operator.send(EscalationInvitationSentEventExtension(MessageAttachment.Escalation.EscalationType.VIDEO, "corr-1"))
        // Each invitation the operator sends adds one enabled invitation message in the SDK's
        // conversation.
        until { invitations() == 1 }
        clickLast(chat, "Decline")
        // Declining sends an escalation-ended event carrying the invitation's correlation id.
        until { operator.messages().any { (it.getExtension(EscalationEndedEventExtension.NAMESPACE) as? EscalationEndedEventExtension)?.correlationId == "corr-1" } }
        assertTrue(host.activities.none { it is VideoLobbyActivity })

        // Accepted: the lobby opens, and starting it accepts, so the video flow starts.
        operator.send(EscalationInvitationSentEventExtension(MessageAttachment.Escalation.EscalationType.VIDEO, "corr-2"))
        until { invitations() == 2 }
        clickLast(chat, "Join")
        until { host.activities.any { it is VideoLobbyActivity } }
        host.click("quavitro_sdk_lobby_start")
        // Starting from the lobby accepts the second invitation by its correlation id, after which
        // the call screen and service follow.
        until { operator.messages().any { (it.getExtension(EscalationAcceptedEventExtension.NAMESPACE) as? EscalationAcceptedEventExtension)?.correlationId == "corr-2" } }
        until { host.activities.any { it is VideoActivity } }
        assertEquals(listOf(conversation), ShadowRoom.connectedRoomNames())
        assertTrue(host.services.any { it is VideoService })
    }

    /**
     * Counts the SDK's conversation messages that are enabled invitations.
     */
    private fun invitations() = QuaviTroSDK.conversationControllerImpl.getConversation().getMessages()
        .count { it is SdkMessage.Operator.Escalation.InvitationEnabled }

    /** Taps the last view of the screen showing this text, as a finger on its clickable holder. */
    private fun clickLast(activity: android.app.Activity, text: String) {
        // all flattens the view tree with each view before its children, so last picks the final
        // match in that order.
        fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
        val view = all(activity.window.decorView).last { (it as? TextView)?.text?.toString() == text }
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).performClick()
        host.settle()
    }

    /** Initiates, activates a visitor, triggers the project's video rule and opens the chat, which shows the lobby. */
    private fun openLobby() {
        call("initiate")
        call("activate", 1, JSONObject().put("type", "simple").put("userId", "u1"), null)
        host.call("QuaviTroModule", "activateTargetingRule", JSONArray(listOf(rule, "VIDEO")))
        until { host.events.any { it.first == "onActiveTargetingRuleAvailabilityUpdated" } }
        host.call("QuaviTroModule", "presentChatbox")
        until { host.activities.any { it is VideoLobbyActivity } }
    }

    private fun lobby() = host.activities.last { it is VideoLobbyActivity }

    /**
     * Takes the newest call screen, since after a restore an older, finishing one can still be
     * listed.
     */
    private fun call() = host.activities.last { it is VideoActivity } as VideoActivity

    /** From the lobby, started: the call screen shows once the room is joined. */
    private fun startCall() {
        openLobby()
        host.click("quavitro_sdk_lobby_start")
        until { host.activities.any { it is VideoActivity } }
        // The call counts as started only once the room is CONNECTED, not merely when the screen
        // opens.
        until { ShadowRoom.current()?.state == com.twilio.video.Room.State.CONNECTED }
    }

    /**
     * Waits only for a resolved result of this method after the call, so a rejected call ends in
     * until's failure.
     */
    private fun call(method: String, vararg args: Any?) {
        val before = host.results.size
        host.call("QuaviTroModule", method, JSONArray(args.toList()))
        until { host.results.drop(before).any { it.first == "QuaviTroModule.$method resolved" } }
    }

    /**
     * Polls up to 400 times with host.settle(20) between tries. The failure message starts with
     * host.tree(), followed by the host's results and events and the server's operations.
     */
    private fun until(condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached:\n" + host.tree() + host.results.joinToString("\n") + "\n" + host.events.joinToString("\n") + "\n" + server.operations)
    }
}
