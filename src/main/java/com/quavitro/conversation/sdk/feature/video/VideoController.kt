/*
 * Connects the device to a Twilio Video room for a conversation. It builds the local audio and
 * camera tracks, publishes them, and draws the remote participant's video into texture views. It
 * also turns room and participant callbacks into VideoEvents on the EventBus. The init block
 * registers every EventBus collector under the class name in EventBus.subscriptions, starts
 * AudioSwitch with a headset-first routing rule, and tries to open a camera. The room, tracks and
 * views are shared state, changed both from UI-scope blocks and from listener callbacks.
 * connectToRoom reads the local tracks present when it runs; a track made later reaches the room
 * through publishTrack in reloadLocalVideoTrack.
 */
package com.quavitro.conversation.sdk.feature.video

import android.content.Context
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.logger.Logger.Level
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.tracking.TrackedEvent
import com.quavitro.conversation.sdk.feature.tracking.track
import com.quavitro.conversation.sdk.utility.EventBus
import com.quavitro.conversation.sdk.utility.cancelSubscriptions
import com.quavitro.conversation.sdk.utility.sendEvent
import com.twilio.audioswitch.AudioDevice
import com.twilio.audioswitch.AudioSwitch
import com.twilio.video.ConnectOptions
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalVideoTrack
import com.twilio.video.RemoteAudioTrack
import com.twilio.video.RemoteAudioTrackPublication
import com.twilio.video.RemoteDataTrack
import com.twilio.video.RemoteDataTrackPublication
import com.twilio.video.RemoteParticipant
import com.twilio.video.RemoteVideoTrack
import com.twilio.video.RemoteVideoTrackPublication
import com.twilio.video.Room
import com.twilio.video.TwilioException
import com.twilio.video.Video
import com.twilio.video.VideoTextureView
import com.twilio.video.VideoTrack
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance

/**
 * The same instance is passed to Video.connect and set as the listener on each remote participant
 * it meets. Room callbacks and per-track callbacks therefore both land in this class.
 */
internal class VideoController(
    internal val context: Context,
    private val videoCredentials: VideoCredentials
) : Room.Listener, RemoteParticipant.Listener {

    /**
     * Stays null until connectToRoom runs; createLocalVideoTrack checks for null to decide whether
     * to connect. release disconnects the room but leaves this reference set.
     */
    internal var room: Room? = null
    /**
     * Only set from inside the class or through setLocalAudioTrack; createLocalVideoTrack creates
     * one only when this is null, so an existing track is reused.
     */
    internal var localAudioTrack: LocalAudioTrack? = null
        private set
    internal var localVideoTrack: LocalVideoTrack? = null
    /**
     * Holds the last remote video track attached to a view, so reloadRemoteCameraState can attach
     * it again and report its state.
     */
    internal var remoteVideoTrack: VideoTrack? = null
    /**
     * Set when the remote audio track is subscribed and cleared when it is unsubscribed;
     * reloadRemoteAudioState sends nothing while it is null.
     */
    private var remoteAudioTrack: RemoteAudioTrack? = null
    internal var localVideoView: VideoTextureView? = null
        private set
    internal var remoteVideoView: VideoTextureView? = null
        private set
    /**
     * The pending delayed removal started by onParticipantDisconnected; onParticipantConnected
     * cancels it while it has not completed.
     */
    private var disconnectJob: Job? = null
    /**
     * Started in init, activated before connecting, deactivated on connect failure or disconnect,
     * and stopped in release.
     */
    private val audioSwitch = AudioSwitch(context)

    /**
     * Stays null when the capturer constructor throws NullPointerException. Then
     * createLocalVideoTrack makes no video track and switchCamera does nothing.
     */
    internal var cameraCapturer: CameraCapturerCompat? = null

    init {
        logMessage(Level.VERBOSE, "init")

        // Each run block starts one collector and appends its job to the list under the class
        // name, creating the list for the first job.
        run {
            val caller = VideoController::class.java.name
            val job = QuaviTroSDK.eventBusScope {
                EventBus.events.filterIsInstance<VideoEvent.CloseVideo>().collect {
                    // The track is unpublished before it is released, so the room stops sending it
                    // first. Setting it to null lets a later enableCameraBlock(true) or
                    // RequestCamera build a fresh track.
                    if (localVideoTrack != null) {
                        room?.localParticipant?.unpublishTrack(localVideoTrack!!)
                        localVideoTrack?.release()
                        localVideoTrack = null
                    }

                    // DisableLocalCamera is sent whether or not a local video track existed.
                    this@VideoController.sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.DisableLocalCamera())
                }
            }
            if (EventBus.subscriptions[caller] == null) {
                EventBus.subscriptions[caller] = mutableListOf(job)
            } else {
                EventBus.subscriptions[caller]?.add(job)
            }
        }

        run {
            val caller = VideoController::class.java.name
            val job = QuaviTroSDK.eventBusScope {
                EventBus.events.filterIsInstance<VideoEvent.RequestCamera>().collect {
                    // This may create the audio track and connect to the room the first time.
                    // addLocalVideo then draws the new track into the local view.
                    createLocalVideoTrack()
                    addLocalVideo()

                    this@VideoController.sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.EnableLocalCamera())
                }
            }
            if (EventBus.subscriptions[caller] == null) {
                EventBus.subscriptions[caller] = mutableListOf(job)
            } else {
                EventBus.subscriptions[caller]?.add(job)
            }
        }

        run {
            val caller = VideoController::class.java.name
            val job = QuaviTroSDK.eventBusScope {
                // Low and high quality requests both just rebuild and republish the local track;
                // no quality setting is applied here.
                EventBus.events.filterIsInstance<VideoEvent.RequestLowQuality>().collect {
                    reloadLocalVideoTrack()
                }
            }
            if (EventBus.subscriptions[caller] == null) {
                EventBus.subscriptions[caller] = mutableListOf(job)
            } else {
                EventBus.subscriptions[caller]?.add(job)
            }
        }

        run {
            val caller = VideoController::class.java.name
            val job = QuaviTroSDK.eventBusScope {
                EventBus.events.filterIsInstance<VideoEvent.RequestHighQuality>().collect {
                    reloadLocalVideoTrack()
                }
            }
            if (EventBus.subscriptions[caller] == null) {
                EventBus.subscriptions[caller] = mutableListOf(job)
            } else {
                EventBus.subscriptions[caller]?.add(job)
            }
        }

        run {
            val caller = VideoController::class.java.name
            val job = QuaviTroSDK.eventBusScope {
                // Re-announces the current remote mic state on request, for example after a UI was
                // rebuilt.
                EventBus.events.filterIsInstance<VideoEvent.RequestRemoteMicState>().collect {
                    reloadRemoteAudioState()
                }
            }
            if (EventBus.subscriptions[caller] == null) {
                EventBus.subscriptions[caller] = mutableListOf(job)
            } else {
                EventBus.subscriptions[caller]?.add(job)
            }
        }

        run {
            val caller = VideoController::class.java.name
            val job = QuaviTroSDK.eventBusScope {
                // Re-attaches the remote video to the view and re-announces whether the remote
                // camera is on.
                EventBus.events.filterIsInstance<VideoEvent.RequestRemoteCameraState>().collect {
                    reloadRemoteCameraState()
                }
            }
            if (EventBus.subscriptions[caller] == null) {
                EventBus.subscriptions[caller] = mutableListOf(job)
            } else {
                EventBus.subscriptions[caller]?.add(job)
            }
        }

        // Only NullPointerException is caught here; any other exception from the capturer
        // constructor leaves init.
        try {
            cameraCapturer = CameraCapturerCompat(context)
        } catch (exception: NullPointerException) {
            // the camera capturer can't be created when the device has no camera
            logWithException(
                Level.WARNING,
                "Can't find any camera",
                exception
            )
        }

        // The callback receives the device list and the currently selected device, and may switch
        // to a preferred one.
        audioSwitch.start { audioDevices, selectedAudioDevice ->

            logMessage(
                Level.VERBOSE,
                "audioSwitch ${audioDevices.joinToString { it.name }}"
            )

            // Only the first available device of each kind is considered.
            val bluetoothDevice: AudioDevice.BluetoothHeadset? = audioSwitch.availableAudioDevices.filterIsInstance<AudioDevice.BluetoothHeadset>().firstOrNull()
            val wiredDevice: AudioDevice.WiredHeadset? = audioSwitch.availableAudioDevices.filterIsInstance<AudioDevice.WiredHeadset>().firstOrNull()
            val speakerDevice: AudioDevice.Speakerphone? = audioSwitch.availableAudioDevices.filterIsInstance<AudioDevice.Speakerphone>().firstOrNull()

            // prefer a bluetooth headset, then a wired headset, then the speakerphone over the earpiece
            val isBluetoothAvailable = bluetoothDevice != null && selectedAudioDevice !is AudioDevice.BluetoothHeadset
            // Example: with the earpiece selected and wired and speaker both present, bluetooth is
            // null, so the wired headset is chosen. With a bluetooth headset selected, all three
            // flags are false and nothing changes.
            val isWiredDeviceAvailable = wiredDevice != null && selectedAudioDevice !is AudioDevice.BluetoothHeadset && selectedAudioDevice !is AudioDevice.WiredHeadset
            // The speakerphone only replaces the earpiece; it never replaces a selected headset.
            val isSpeakerPhoneAvailable = speakerDevice != null && selectedAudioDevice is AudioDevice.Earpiece

            // If the callback runs again after a selection, the checks against selectedAudioDevice
            // keep it from picking the same kind again.
            if (isBluetoothAvailable) {
                audioSwitch.selectDevice(bluetoothDevice)
            } else if (isWiredDeviceAvailable) {
                audioSwitch.selectDevice(wiredDevice)
            } else if (isSpeakerPhoneAvailable) {
                audioSwitch.selectDevice(speakerDevice)
            }
        }

        // The events that have their own flow and handler, under the same key as the ones above
        EventBus.subscriptions.getOrPut(VideoController::class.java.name) { mutableListOf() }.addAll(listOf(
            QuaviTroSDK.eventBusScope { LoadEventFlow(EventBus.events).collect(LoadEventHandler(this@VideoController)) },
            QuaviTroSDK.eventBusScope { EnableCameraFlow(EventBus.events).collect(EnableCameraHandler(this@VideoController)) },
            QuaviTroSDK.eventBusScope { DisableCameraFlow(EventBus.events).collect(DisableCameraHandler(this@VideoController)) },
            QuaviTroSDK.eventBusScope { EnableMicFlow(EventBus.events).collect(EnableMicHandler(this@VideoController)) },
            QuaviTroSDK.eventBusScope { VideoControllerOn6Flow(EventBus.events).collect(VideoControllerOn6Handler(this@VideoController)) },
            QuaviTroSDK.eventBusScope { VideoControllerOn7Flow(EventBus.events).collect(VideoControllerOn7Handler(this@VideoController)) },
            QuaviTroSDK.eventBusScope { SwitchCameraFlow(EventBus.events).collect(SwitchCameraHandler(this@VideoController)) },
        ))
    }

    /**
     * Shows the call's views and joins the room with the settings' tracks. Called on the main
     * thread: run in place, the load's own UI blocks run in order and not after it.
     */
    internal fun loadBlock(localVideoView: VideoTextureView, remoteVideoView: VideoTextureView, settings: VideoSettings) {
        // Delegates to the loadVideo extension on sdkScope, passing this controller, both views
        // and the settings.
        QuaviTroSDK.sdkScope.loadVideo(this, localVideoView, remoteVideoView, settings)
    }

    internal fun setLocalVideoView(view: VideoTextureView) {
        localVideoView = view
    }

    internal fun setRemoteVideoView(view: VideoTextureView) {
        remoteVideoView = view
    }

    /**
     * Lets other code replace the audio track even though the property's setter is private.
     */
    internal fun setLocalAudioTrack(track: LocalAudioTrack?) {
        localAudioTrack = track
    }

    /** Turns the local camera on or off; turning it on after it was removed builds a new track. */
    internal fun enableCameraBlock(enabled: Boolean) {
        if (enabled && localVideoTrack == null) {
            reloadLocalVideoTrack()
        }
        // Disabling keeps the track published and only mutes its frames. This does nothing when no
        // local video track exists.
        localVideoTrack?.enable(enabled)
        // The tracked event is recorded even when no track was changed.
        track(if (enabled) TrackedEvent.Chatbox.Video.CameraEnabled else TrackedEvent.Chatbox.Video.CameraDisabled)
    }

    internal fun enableMicBlock(enabled: Boolean) {
        // When no audio track exists, nothing is muted, but the event is still tracked.
        localAudioTrack?.enable(enabled)
        track(if (enabled) TrackedEvent.Chatbox.Video.MicEnabled else TrackedEvent.Chatbox.Video.MicDisabled)
    }

    internal fun enableMic(enabled: Boolean) {
        // Posts enableMicBlock to the UI scope; enableMicBlock itself runs on the caller's thread.
        QuaviTroSDK.uiSdkScope { enableMicBlock(enabled) }
    }

    internal fun switchCameraBlock() {
        switchCameraMirror(QuaviTroSDK.sdkScope, this)
    }

    /**
     * Posts the removal to the UI scope and hands this controller to removeLocalVideoTrackAction.
     */
    internal fun removeLocalVideoTrack() {
        QuaviTroSDK.uiSdkScope { removeLocalVideoTrackAction(this@VideoController) }
    }

    /**
     * Only drops the reference; a job still running is not cancelled by this.
     */
    internal fun clearDisconnectJob() {
        disconnectJob = null
    }

    internal fun addLocalVideo() {
        QuaviTroSDK.uiSdkScope {
            // Reuses the view given by setLocalVideoView or loadBlock, or creates and keeps one.
            // With no local track, no sink is added.
            val view = localVideoView ?: VideoTextureView(context).also { localVideoView = it }
            localVideoTrack?.addSink(view)
        }
    }

    internal fun connectToRoom() {
        logWithException(Level.VERBOSE, "connectToRoom")
        // Audio routing is activated before the connect attempt; onConnectFailure and
        // onDisconnected deactivate it again.
        audioSwitch.activate()
        // The access token authorises the join, and the conversation id serves as the room name.
        val connectOptionsBuilder = ConnectOptions.Builder(videoCredentials.videoAccessToken)
            .roomName(videoCredentials.conversationId)
            .audioTracks(listOf(localAudioTrack))

        // A video track is added only when one exists; otherwise the room is joined with audio
        // alone.
        localVideoTrack?.let(fun(localVideoTrack: LocalVideoTrack) {
            connectOptionsBuilder.videoTracks(listOf(localVideoTrack))
        })

        // Video.connect returns the Room at once. The outcome arrives later through onConnected or
        // onConnectFailure on this listener.
        room = Video.connect(context, connectOptionsBuilder.build(), this)
    }

    internal fun createLocalVideoTrack() {
        QuaviTroSDK.uiSdkScope {
            if (localAudioTrack == null) {
                // The audio track is created enabled and kept across calls.
                localAudioTrack = LocalAudioTrack.create(context, true)
            }
            // A new enabled video track is made from the capturer on every call; without a camera,
            // the previous value is left as it was.
            cameraCapturer?.let {
                localVideoTrack = LocalVideoTrack.create(context, true, it)
            }
            // Only the first call connects; after that, tracks reach the room through publishTrack
            // in reloadLocalVideoTrack.
            if (room == null) {
                connectToRoom()
            }
        }
    }

    private fun addRemoteParticipantVideo(videoTrack: VideoTrack) {
        QuaviTroSDK.uiSdkScope {
            // Stored so reloadRemoteCameraState can re-attach it after the view changes.
            remoteVideoTrack = videoTrack
            // Falls back to a new view, kept for later, when none was provided.
            val view = remoteVideoView ?: VideoTextureView(context).also { remoteVideoView = it }
            videoTrack.addSink(view)
        }
    }

    private fun removeParticipantVideo(videoTrack: VideoTrack) {
        QuaviTroSDK.uiSdkScope {
            // The sink is removed only if a remote view exists; the stored track reference is
            // cleared either way.
            remoteVideoView?.let { videoTrack.removeSink(it) }
            remoteVideoTrack = null
        }
    }

    /**
     * Builds a track, shows it locally, then publishes it. Publishing is skipped when there is no
     * room or the room has no local participant yet.
     */
    internal fun reloadLocalVideoTrack() {
        logWithException(Level.VERBOSE, "reloadLocalVideoTrack")
        createLocalVideoTrack()
        addLocalVideo()
        localVideoTrack?.let {
            room?.localParticipant?.publishTrack(it)
        }
    }

    internal fun reloadRemoteAudioState() {
        // Nothing is sent while no remote audio track is subscribed.
        remoteAudioTrack?.let {
            logWithException(Level.VERBOSE, "reloadRemoteAudioState")
            if (it.isEnabled) {
                sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.EnableRemoteMic())
            } else {
                sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.DisableRemoteMic())
            }
        }
    }

    internal fun reloadRemoteCameraState() {
        remoteVideoTrack?.let {
            logWithException(Level.VERBOSE, "reloadRemoteCameraState")
            addRemoteParticipantVideo(it)

            // The event follows the track's current enabled flag, checked after the sink is
            // re-added.
            if (it.isEnabled) {
                sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.EnableRemoteCamera())
            } else {
                sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.DisableRemoteCamera())
            }
        }
    }

    override fun onAudioTrackDisabled(
        remoteParticipant: RemoteParticipant,
        remoteAudioTrackPublication: RemoteAudioTrackPublication
    ) {
        logWithException(Level.VERBOSE, "onAudioTrackDisabled")
        // Remote mute changes are forwarded as events without touching any stored state.
        sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.DisableRemoteMic())
    }

    override fun onAudioTrackEnabled(
        remoteParticipant: RemoteParticipant,
        remoteAudioTrackPublication: RemoteAudioTrackPublication
    ) {
        logWithException(Level.VERBOSE, "onAudioTrackEnabled")
        sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.EnableRemoteMic())
    }

    override fun onAudioTrackPublished(
        remoteParticipant: RemoteParticipant,
        remoteAudioTrackPublication: RemoteAudioTrackPublication
    ) {
        logWithException(Level.VERBOSE, "onAudioTrackPublished")
    }

    override fun onAudioTrackSubscribed(
        remoteParticipant: RemoteParticipant,
        remoteAudioTrackPublication: RemoteAudioTrackPublication,
        remoteAudioTrack: RemoteAudioTrack
    ) {
        logWithException(Level.VERBOSE, "onAudioTrackSubscribed")
        // Stored so reloadRemoteAudioState can report its state later.
        this.remoteAudioTrack = remoteAudioTrack

        // Only a track that arrives muted is announced here; an enabled one sends no event on
        // subscription.
        if (!remoteAudioTrack.isEnabled) {
            sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.DisableRemoteMic())
        }
    }

    override fun onAudioTrackSubscriptionFailed(
        remoteParticipant: RemoteParticipant,
        remoteAudioTrackPublication: RemoteAudioTrackPublication,
        twilioException: TwilioException
    ) {
        logWithException(Level.VERBOSE, "onAudioTrackSubscriptionFailed")
    }

    override fun onAudioTrackUnpublished(
        remoteParticipant: RemoteParticipant,
        remoteAudioTrackPublication: RemoteAudioTrackPublication
    ) {
        logWithException(Level.VERBOSE, "onAudioTrackUnpublished")
    }

    override fun onAudioTrackUnsubscribed(
        remoteParticipant: RemoteParticipant,
        remoteAudioTrackPublication: RemoteAudioTrackPublication,
        remoteAudioTrack: RemoteAudioTrack
    ) {
        logWithException(Level.VERBOSE, "onAudioTrackUnsubscribed")
        // After this, RequestRemoteMicState gets no reply until another audio track is subscribed.
        this.remoteAudioTrack = null
    }

    override fun onConnectFailure(room: Room, e: TwilioException) {
        logWithException(Level.VERBOSE, "onConnectFailure")
        // Undoes the activate done in connectToRoom when the join fails.
        audioSwitch.deactivate()
    }

    override fun onConnected(room: Room) {
        logWithException(Level.VERBOSE, "onConnected")
        val remoteParticipants = room.remoteParticipants

        // Only the first participant already in the room is handled. Its first video track is
        // attached only if already subscribed; otherwise onVideoTrackSubscribed attaches it later.
        remoteParticipants.firstOrNull()?.let {
            logWithException(Level.VERBOSE, "addRemoteParticipant")
            it.remoteVideoTracks.firstOrNull()?.let { publication: RemoteVideoTrackPublication ->
                if (publication.isTrackSubscribed) {
                    publication.remoteVideoTrack?.let { remoteVideoTrack ->
                        addRemoteParticipantVideo(remoteVideoTrack)
                    }
                }
            }

            // Without this listener, the participant's track callbacks below would not arrive.
            it.setListener(this)
            // AgentConnected is sent only when someone was already in the room.
            sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.AgentConnected())
        }

        // VisitorConnected is sent on every successful connect.
        sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.VisitorConnected())
    }

    override fun onDataTrackPublished(
        remoteParticipant: RemoteParticipant,
        remoteDataTrackPublication: RemoteDataTrackPublication
    ) {
        logWithException(Level.VERBOSE, "onDataTrackPublished")
    }

    override fun onDataTrackSubscribed(
        remoteParticipant: RemoteParticipant,
        remoteDataTrackPublication: RemoteDataTrackPublication,
        remoteDataTrack: RemoteDataTrack
    ) {
        logWithException(Level.VERBOSE, "onDataTrackSubscribed")
    }

    override fun onDataTrackSubscriptionFailed(
        remoteParticipant: RemoteParticipant,
        remoteDataTrackPublication: RemoteDataTrackPublication,
        twilioException: TwilioException
    ) {
        logWithException(Level.VERBOSE, "onDataTrackSubscriptionFailed")
    }

    override fun onDataTrackUnpublished(
        remoteParticipant: RemoteParticipant,
        remoteDataTrackPublication: RemoteDataTrackPublication
    ) {
        logWithException(Level.VERBOSE, "onDataTrackUnpublished")
    }

    override fun onDataTrackUnsubscribed(
        remoteParticipant: RemoteParticipant,
        remoteDataTrackPublication: RemoteDataTrackPublication,
        remoteDataTrack: RemoteDataTrack
    ) {
        logWithException(Level.VERBOSE, "onDataTrackUnsubscribed")
    }

    override fun onDisconnected(room: Room, e: TwilioException?) {
        logWithException(Level.VERBOSE, "onDisconnected")
        // Ends audio routing whether or not the disconnect came with an error.
        audioSwitch.deactivate()
    }

    override fun onParticipantConnected(room: Room, participant: RemoteParticipant) {
        logWithException(Level.VERBOSE, "onParticipantConnected")
        // Example: a participant leaves at 0 s and rejoins at 1.5 s. The 2000 ms removal has not
        // completed, so it is cancelled and the video view is kept.
        if (disconnectJob?.isCompleted == false) {
            disconnectJob?.cancel()
            disconnectJob = null
        }
        logWithException(Level.VERBOSE, "addRemoteParticipant")
        // Same attach rule as in onConnected: only an already subscribed first video track is
        // shown now.
        participant.remoteVideoTracks.firstOrNull()?.let { publication ->
            if (publication.isTrackSubscribed) {
                publication.remoteVideoTrack?.let { remoteVideoTrack: RemoteVideoTrack ->
                    addRemoteParticipantVideo(remoteVideoTrack)
                }
            }
        }

        participant.setListener(this)
        sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.AgentConnected())
    }

    override fun onParticipantDisconnected(room: Room, participant: RemoteParticipant) {
        logWithException(Level.VERBOSE, "onParticipantDisconnected")
        // The wait runs on the IO scope and the removal is posted back to the UI scope. The job is
        // stored so a reconnect can cancel it.
        disconnectJob = QuaviTroSDK.ioSdkScope {
            // a participant connecting again within this delay cancels the removal
            delay(2000)

            QuaviTroSDK.uiSdkScope {
                handleParticipantDisconnected(this@VideoController, participant)
            }
        }
    }

    override fun onReconnected(room: Room) {
        logWithException(Level.VERBOSE, "onReconnected")
    }

    override fun onReconnecting(room: Room, twilioException: TwilioException) {
        logWithException(Level.VERBOSE, "onReconnecting")
    }

    override fun onVideoTrackDisabled(
        remoteParticipant: RemoteParticipant,
        remoteVideoTrackPublication: RemoteVideoTrackPublication
    ) {
        logWithException(Level.VERBOSE, "onVideoTrackDisabled")
        // Remote camera changes are forwarded as events without touching the sink.
        sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.DisableRemoteCamera())
    }

    override fun onVideoTrackEnabled(
        remoteParticipant: RemoteParticipant,
        remoteVideoTrackPublication: RemoteVideoTrackPublication
    ) {
        logWithException(Level.VERBOSE, "onVideoTrackEnabled")
        sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.EnableRemoteCamera())
    }

    override fun onVideoTrackPublished(
        remoteParticipant: RemoteParticipant,
        remoteVideoTrackPublication: RemoteVideoTrackPublication
    ) {
        logWithException(Level.VERBOSE, "onVideoTrackPublished")
    }

    override fun onVideoTrackSubscribed(
        remoteParticipant: RemoteParticipant,
        remoteVideoTrackPublication: RemoteVideoTrackPublication,
        remoteVideoTrack: RemoteVideoTrack
    ) {
        logWithException(Level.VERBOSE, "onVideoTrackSubscribed")
        // The track is attached even when disabled, so frames appear as soon as it is enabled.
        addRemoteParticipantVideo(remoteVideoTrack)

        sendEvent(
            if (remoteVideoTrack.isEnabled) {
                com.quavitro.conversation.sdk.feature.video.VideoEvent.SubscribeVideoTrack()
            } else {
                com.quavitro.conversation.sdk.feature.video.VideoEvent.DisableRemoteCamera()
            }
        )
    }

    override fun onVideoTrackSubscriptionFailed(
        remoteParticipant: RemoteParticipant,
        remoteVideoTrackPublication: RemoteVideoTrackPublication,
        twilioException: TwilioException
    ) {
        logWithException(Level.VERBOSE, "onVideoTrackSubscriptionFailed")
    }

    override fun onVideoTrackUnpublished(
        remoteParticipant: RemoteParticipant,
        remoteVideoTrackPublication: RemoteVideoTrackPublication
    ) {
        logWithException(Level.VERBOSE, "onVideoTrackUnpublished")
    }

    override fun onVideoTrackUnsubscribed(
        remoteParticipant: RemoteParticipant,
        remoteVideoTrackPublication: RemoteVideoTrackPublication,
        remoteVideoTrack: RemoteVideoTrack
    ) {
        logWithException(Level.VERBOSE, "onVideoTrackUnsubscribed")
        // Detaches the track from the remote view and clears the stored remote video track before
        // announcing the unsubscription.
        removeParticipantVideo(remoteVideoTrack)
        sendEvent(com.quavitro.conversation.sdk.feature.video.VideoEvent.UnsubscribeVideoTrack())
    }

    internal fun removeRemoteParticipant(participant: RemoteParticipant) {
        logWithException(Level.VERBOSE, "removeRemoteParticipant")
        // Only the first video track is considered. Because let is inline, the return leaves
        // removeRemoteParticipant itself when that track is not subscribed.
        participant.remoteVideoTracks.firstOrNull()?.let { publication ->
            if (!publication.isTrackSubscribed) {
                return
            }

            publication.remoteVideoTrack?.let { remoteVideoTrack ->
                removeParticipantVideo(remoteVideoTrack)
            }
        }
    }

    /**
     * Recording start and stop have no effect in this controller.
     */
    override fun onRecordingStarted(room: Room) {
    }

    override fun onRecordingStopped(room: Room) {
    }

    fun release() {
        logWithException(Level.VERBOSE, "release")
        // Stops audio routing, leaves the room, frees the local tracks, then cancels the event-bus
        // subscriptions. The fields keep their references afterwards.
        audioSwitch.stop()
        room?.disconnect()

        localAudioTrack?.release()
        localVideoTrack?.release()
        cancelSubscriptions()
    }

    internal fun switchCamera(source: CameraCapturerCompat.Source) {
        // switchCamera is called only when the requested source differs from the current one, so
        // asking for the active camera does nothing. With no capturer, the safe calls make it a
        // no-op.
        if (cameraCapturer?.cameraSource != source) {
            cameraCapturer?.switchCamera()
        }
    }
}
