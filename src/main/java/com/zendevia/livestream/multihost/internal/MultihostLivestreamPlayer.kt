/*
 * Plays a multi-host live stream as an audience member of an RTC channel, behind the
 * LivestreamPlayer and LivestreamMultihostController interfaces. A single state field holding
 * option singletons gates each call. initialize creates the engine, joinChannel joins and starts
 * streaming, leaveChannel leaves but keeps the engine for another join, and destroy releases the
 * engine. A call made in the wrong state logs a warning and returns an error result, or does
 * nothing. Engine events arrive through an AgoraEventHandler that shares this object's timing,
 * stats and scope fields, and views are managed through the StreamerLayoutManager.
 */
package com.zendevia.livestream.multihost.internal

import android.content.Context
import com.zendevia.common.PlayerMode
import com.zendevia.common.livestream.LivestreamStreamer
import com.zendevia.livestream.LivestreamInitializationResult
import com.zendevia.livestream.LivestreamJoinChannelResult
import com.zendevia.livestream.LivestreamLeaveChannelResult
import com.zendevia.livestream.LivestreamMultihostController
import com.zendevia.livestream.LivestreamPlayer
import com.zendevia.livestream.LivestreamState
import com.zendevia.livestream.LivestreamStateListener
import com.zendevia.livestream.multihost.internal.log.MultihostLogWriter
import com.zendevia.livestream.tracking.LivestreamTracker
import com.zendevia.livestream.tracking.LivestreamTrackingValues
import com.zendevia.player.listeners.MuteListener
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class MultihostLivestreamPlayer(
    private val context: Context,
    private val livestreamId: String,
    private val appId: String,
    private val channelName: String,
    private val token: String,
    private val uid: Int,
    internal val uiProvider: StreamerLayoutManager,
    internal val logger: MultihostLogWriter,
    livestreamTracker: LivestreamTracker,
) : LivestreamPlayer, LivestreamMultihostController {

    /**
     * Assigned only in initialize. Join, leave and mute reach it only from states set after
     * RtcEngine.create succeeded, so the lateinit is always set by then.
     */
    internal lateinit var rtcEngine: RtcEngine
    /**
     * Compared by identity with each option's shared instance; initialize is the one place that
     * checks the type instead. The flow is Idle → Dormant → Active on initialize, then
     * Active/Connected → Running → Ready on join, Ready → Started → Connected on leave, and
     * finally Inactive → Passive on destroy.
     */
    private var state: BooleanOption = IdleOption.instance
    private var muted: Boolean = false
    /**
     * Starts as an empty string; callers see it only through the read-only
     * transcriptionStringState.
     */
    internal val transcriptionState = MutableStateFlow("")
    /**
     * Epoch millis of the latest joinChannel call. It is the base for startup time, error elapsed
     * time and the buffering report.
     */
    internal var joinTimeMillis = 0L
    /**
     * 0 means no remote video frame has been seen yet. The event handler sets it once, to the
     * delay since join.
     */
    internal var startupTimeMillis = 0L
    internal var remoteVideoStats: IRtcEngineEventHandler.RemoteVideoStats? = null
    /**
     * Set by the event handler after the first remote video stats, so the resolution is reported
     * at most once per player.
     */
    internal val statsReported = AtomicBoolean(false)
    /**
     * Running sum of network transport delays from remote audio stats since this player was
     * created.
     */
    internal val audioDelayTotal = AtomicLong(0L)
    /**
     * The last mute or unmute requested while not Ready, or null when nothing is waiting.
     * joinChannel applies it right after a successful join.
     */
    private var pendingMute: Boolean? = null
    internal val tracking = LivestreamErrorReporter(livestreamTracker, livestreamId)
    /**
     * Weak references, so registering here doesn't keep a listener alive. Entries whose listener
     * was collected stay in the list and are skipped by get()?.
     */
    private val streamStateListeners = arrayListOf<WeakReference<LivestreamStateListener>>()
    /**
     * Main-thread scope for view work coming from the event handler. The SupervisorJob stops one
     * failing child from cancelling the others. After destroy cancels the scope, new launches do
     * not run.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val muteListeners = arrayListOf<WeakReference<MuteListener>>()
    /**
     * Built with this object during construction, but only handed to the engine in initialize, so
     * no callbacks arrive before then.
     */
    private val eventHandler = AgoraEventHandler(this)

    override fun leaveChannel(): LivestreamLeaveChannelResult {
        if (!state.enabled) {
            logger.w("Cannot leave channel, wrong state: $state")
            return LivestreamLeaveChannelResult.Error.WrongState
        }
        // Only a joined channel can be left. Started marks that the leave is in progress.
        if (state == ReadyOption.instance) {
            logger.v("Leaving Livestream channel")
            state = StartedOption.instance
            rtcEngine.leaveChannel()
            // Views are dropped immediately instead of waiting for per-user offline callbacks. The
            // engine stays alive, so joinChannel can run again from Connected.
            uiProvider.bindings.clear()
            uiProvider.container.removeAllViews()
            state = ConnectedOption.instance
            streamStateListeners.forEach {
                it.get()?.onLivestreamEvent(state = LivestreamState.Paused, livestreamId = livestreamId)
            }
            // Example: joined at 10,000 and leaving at 70,000, with audio delays summing to 1,200,
            // reports 1,200 as buffering over 60,000 ms elapsed.
            val timeSinceJoin = System.currentTimeMillis() - joinTimeMillis
            tracking.tracker.reportBuffering(
                LivestreamTrackingValues.BufferRatioValues(
                    totalTimeSpentBuffering = audioDelayTotal.get(),
                    livestreamId = tracking.livestreamId,
                    elapsedTimeInMillis = timeSinceJoin,
                    provider = "agora",
                )
            )
            return LivestreamLeaveChannelResult.Success
        } else {
            logger.w("Cannot leave channel, wrong state: $state")
            return LivestreamLeaveChannelResult.Error.WrongState
        }
    }

    override fun destroy() {
        // Refused when the player was never initialized (Idle) or is already destroyed (Inactive
        // or Passive). Passive is final, because initialize accepts only Idle.
        if (state != InactiveOption.instance && state != PassiveOption.instance && state != IdleOption.instance) {
            logger.v("Destroying Livestream")
            state = InactiveOption.instance
            // The scope is cancelled before the engine is destroyed, so pending view jobs from the
            // handler don't run afterwards.
            scope.cancel()
            // A static call on RtcEngine, not a call on the rtcEngine field.
            RtcEngine.destroy()
            state = PassiveOption.instance
        } else {
            logger.w("Cannot destroy, wrong state: $state")
        }
    }

    override val transcriptionStringState: StateFlow<String?>
        get() = transcriptionState

    override fun joinChannel(): LivestreamJoinChannelResult {
        // Set before the state check, so every call, even a rejected one, restarts the clock used
        // for startup and error timings.
        joinTimeMillis = System.currentTimeMillis()
        // Active (fresh engine) and Connected (after a leave) may join. Running or Ready mean a
        // join is already under way or done, and return AlreadyJoined. Any other state returns
        // WrongState.
        if (state == ActiveOption.instance || state == ConnectedOption.instance || state == RunningOption.instance || state == ReadyOption.instance) {
            if (state != RunningOption.instance && state != ReadyOption.instance) {
                logger.v("Joining Livestream channel")
                state = RunningOption.instance
                // Sets broadcast profile and audience (receiving) role, and turns on video and
                // audio, all before the join request.
                rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
                rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
                rtcEngine.enableVideo()
                rtcEngine.enableAudio()
                // A return of 0 means the join request was accepted. Any other value puts the
                // state back to Active, so joinChannel can be retried.
                return if (rtcEngine.joinChannel(token, channelName, "", uid) == 0) {
                    state = ReadyOption.instance
                    // If muteRemoteAudio was called before joining, apply the pending mute state
                    pendingMute?.let { muteRemoteAudio(it) }
                    streamStateListeners.forEach {
                        it.get()?.onLivestreamEvent(
                            state = LivestreamState.Streaming,
                            livestreamId = livestreamId
                        )
                    }
                    LivestreamJoinChannelResult.Success
                } else {
                    state = ActiveOption.instance
                    LivestreamJoinChannelResult.Error.ErrorJoining
                }
            } else {
                logger.w("Cannot join channel, already joined")
                return LivestreamJoinChannelResult.Error.AlreadyJoined
            }
        } else {
            logger.w("Cannot join channel, wrong state: $state")
            return LivestreamJoinChannelResult.Error.WrongState
        }
    }

    override fun initialize(playerMode: PlayerMode): LivestreamInitializationResult {
        // A type check, so only an Idle player can initialize: either a fresh one or one whose
        // engine creation failed.
        if (state !is IdleOption) {
            logger.w("Cannot initialize, wrong state: $state")
            return LivestreamInitializationResult.Error.WrongState
        }
        logger.v("Initializing Livestream")
        // isInitializing reports true only while the state is Dormant, that is, while the engine
        // is being created.
        state = DormantOption.instance
        try {
            // If create throws, the state goes back to Idle and the exception is returned, so
            // initialize can be tried again.
            rtcEngine = RtcEngine.create(context, appId, eventHandler)
            state = ActiveOption.instance
            setPlayerMode(playerMode)
            return LivestreamInitializationResult.Success(uiProvider.container)
        } catch (e: Exception) {
            logger.e("Error initializing Agora engine", exception = e)
            state = IdleOption.instance
            return LivestreamInitializationResult.Error.EngineFailed(e)
        }
    }

    override val isInitialized: Boolean
        get() = state.enabled

    override fun setPlayerMode(playerMode: PlayerMode) {
        // FIT_MODE gives resize mode 0 and every other mode gives 4. Only the container is
        // touched, so this can be called again at any time after initialize.
        uiProvider.container.setResizeMode(
            if (playerMode == PlayerMode.FIT_MODE) 0
            else 4
        )
    }

    override fun updateActiveStreamers(activeStreamers: Set<LivestreamStreamer>) {
        // Stores the full set, rebinds only streamers that already have a view for their uid, then
        // relays out once. Example: for the set {7, 9} with only uid 7 joined, 7 is bound and 9 is
        // skipped.
        uiProvider.streamers = activeStreamers
        activeStreamers.forEach { streamer ->
            val binding = uiProvider.bindings.get(streamer.uid)
            if (binding != null) {
                UserViewBinder.bind(
                    binding = binding,
                    streamer = streamer,
                )
            }
        }
        uiProvider.relayout()
    }

    override val isPlaybackUrlValidationRequired: Boolean
        get() = false

    override val isStreaming: Boolean
        get() = state == ReadyOption.instance

    override val isInitializing: Boolean
        get() = state == DormantOption.instance

    override val isMuted: Boolean
        get() = muted

    private fun muteRemoteAudio(mute: Boolean) {
        // Before Ready, the request is only stored. isMuted keeps its old value until joinChannel
        // applies the request after a successful join.
        if (state != ReadyOption.instance) {
            logger.w("Cannot mute/unmute audio, wrong state: $state")
            pendingMute = mute
            return
        }
        pendingMute = null
        val result = rtcEngine.muteAllRemoteAudioStreams(mute)
        // muted and the listeners change only when the engine accepts the call (0). On failure the
        // old value stays and nothing is queued.
        if (result == 0) {
            muted = mute
            muteListeners.forEach { it.get()?.onMuteChanged(mute) }
        }
    }

    override fun unmute() {
        muteRemoteAudio(false)
    }

    override fun mute() {
        muteRemoteAudio(true)
    }

    override fun addLivestreamStateListener(stateListener: LivestreamStateListener) {
        // Duplicates are not filtered, so a listener added twice is notified twice.
        streamStateListeners.add(WeakReference(stateListener))
    }

    override fun addOnMuteListener(listener: MuteListener) {
        muteListeners.add(WeakReference(listener))
    }
}
