package com.zendevia.player.pager.livestreamplayer.internal.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoEvent
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.channelconn.LivestreamWebSocketConnectResult
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.status.LivestreamStatusEvent
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.Streamable
import com.zendevia.datatracking.EventTracker
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.livestream.LivestreamMultihostController
import com.zendevia.livestream.LivestreamPlayer
import com.zendevia.livestream.LivestreamState
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockEnteredLivestreamController
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamProgressTracker
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain.ActiveStreamersRepository
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.SoldOutProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.remotelogger.qos.WebSocketConnected
import com.zendevia.remotelogger.qos.WebSocketDisconnected
import com.zendevia.viewoptions.LogoConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** What the live screen shows of the livestream. */
internal sealed class LiveUiState {
    data object Connecting : LiveUiState()

    data object Live : LiveUiState()

    /** The host paused the stream. */
    data object Paused : LiveUiState()

    /** Over, with the replay it became when it has one. */
    data class Ended(val replayUrl: String?) : LiveUiState()

    /** The channel could not be joined; [isOffline] when the device has no network. */
    data class Failed(val isOffline: Boolean) : LiveUiState()
}

/** The products the host shows: the highlighted ones still in the livestream, the latest last, and those sold out. */
internal data class LiveProductsUiState(val highlightedProductIds: List<String>, val soldOutProductIds: Set<String>)

/**
 * A livestream while it is live: its engine (muted as the viewer chose, the hosts' tiles and captions of a multi-host
 * stream), its channel joined for the widgets (status, products, polls, questions), the video events the host app
 * hears and the progress tracked while it streams.
 */
internal class LiveViewModel(
    private val streamable: Streamable,
    private val videoInfo: VideoInfo,
    private val playerSharedViewModel: PlayerSharedViewModel,
    livestreamStatusDataSource: LivestreamStatusDataSource,
    private val webSocketController: LivestreamWebSocketController,
    updateProductEventsRepository: UpdateProductEventsRepository,
    private val activeStreamersRepository: ActiveStreamersRepository,
    val usernameRepository: UsernameRepository,
    soldOutProductEventsRepository: SoldOutProductEventsRepository,
    highlightProductEventsRepository: HighlightProductEventsRepository,
    private val logger: LivestreamLogger,
    private val eventTracker: EventTracker,
    private val payloadBuilder: LivestreamEventPayloadBuilder,
    private val timeHelper: TimeHelper,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter,
    private val subtitleHelper: SubtitleHelper,
    compactStateProvider: StoryBlockCompactStateProvider,
    storyBlockObservable: StoryBlockObservable,
    private val fullscreenStateHolder: FullscreenStateHolder,
    private val enteredLivestreamController: StoryBlockEnteredLivestreamController,
    private val qosReporter: QosReporter,
    private val audioStateObservable: AudioStateObservable,
    private val pipObservable: PipObservable,
    private val embedInstanceId: String,
    private val playId: String,
    val logoConfig: LogoConfig,
    observePollUseCase: ObservePollUseCase,
    observeQuestionUseCase: ObserveQuestionUseCase,
    private val progressTracker: LivestreamProgressTracker,
    private val networkMonitor: NetworkMonitor,
) : ViewModel() {
    private val connection = MutableStateFlow<LiveUiState>(LiveUiState.Connecting)

    // Collected from the start: the channel sends its state once, on joining.
    private val status = livestreamStatusDataSource.statusEventFlow.mapNotNull { event ->
        when (event) {
            is LivestreamStatusEvent.Activated, LivestreamStatusEvent.Resume -> LiveUiState.Live
            is LivestreamStatusEvent.Paused -> LiveUiState.Paused
            is LivestreamStatusEvent.CompleteLivestream -> LiveUiState.Ended(event.url)
            LivestreamStatusEvent.Idle, is LivestreamStatusEvent.UpdateLivestream -> null
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val uiState: StateFlow<LiveUiState> = combine(connection, status) { connection, status ->
        if (connection == LiveUiState.Live) status ?: LiveUiState.Live else connection
    }.stateIn(viewModelScope, SharingStarted.Eagerly, LiveUiState.Connecting)

    val products: StateFlow<LiveProductsUiState> = combine(
        highlightProductEventsRepository.highlightedProductIds,
        soldOutProductEventsRepository.soldOutProductIds,
        merge(flowOf(null), updateProductEventsRepository.productIds),
    ) { highlighted, soldOut, inLivestream ->
        LiveProductsUiState(inLivestream?.let { ids -> highlighted.filter { it in ids } } ?: highlighted, soldOut)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, LiveProductsUiState(emptyList(), emptySet()))

    /** Whether a poll or a question is shown (the product highlight then steps aside). */
    val isInteractionShown: StateFlow<Boolean> = combine(
        observePollUseCase().map { it != null },
        observeQuestionUseCase().map { (question, _) -> question != null },
    ) { poll, question -> poll || question }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Whether the widgets show over the stream: not in PiP, nor in a story block's compact player. */
    val areWidgetsVisible: StateFlow<Boolean> =
        combine(playerSharedViewModel.isInPipMode, storyBlockObservable.isFullScreenStateFlow) { inPip, storyBlockFullScreen ->
            !inPip && (!compactStateProvider.isInCompactState || storyBlockFullScreen || fullscreenStateHolder.isFullscreen(streamable.id))
        }.stateIn(viewModelScope, SharingStarted.Eagerly, !compactStateProvider.isInCompactState)

    // Collected from the start too: a multi-host stream's hosts come in that state, maybe before its engine is ready.
    private val activeStreamers = activeStreamersRepository.activeStreamers.stateIn(viewModelScope, SharingStarted.Eagerly, emptySet())

    private val captions = MutableStateFlow<String?>(null)

    /** A multi-host stream's captions, while the viewer has them on. */
    val captionText: StateFlow<String?> = captions

    private var player: LivestreamPlayer? = null
    private var tracking: Job? = null
    private var hasStarted = false
    private var connectedAt = 0L

    init {
        viewModelScope.launch {
            connectedAt = timeHelper.currentTime()
            when (val result = webSocketController.connect()) {
                LivestreamWebSocketConnectResult.Success -> {
                    qosReporter.report(WebSocketConnected(PHOENIX_PROTOCOL_VERSION, timeHelper.currentTime() - connectedAt, streamable.id))
                    connection.value = LiveUiState.Live
                }
                is LivestreamWebSocketConnectResult.Failure -> {
                    logger.w { "${streamable.id} ($playId) - the channel could not be joined: $result" }
                    connection.value = LiveUiState.Failed(isOffline = !networkMonitor.isNetworkAvailable())
                }
            }
        }
    }

    /** The stream's engine, initialised by the screen: it follows the viewer's sound, and a multi-host one its hosts. */
    fun onPlayerReady(player: LivestreamPlayer) {
        this.player = player
        player.addLivestreamStateListener { state, _ -> onLivestreamState(state) }
        viewModelScope.launch {
            audioStateObservable.isMutedFlow.collect { muted -> if (muted) player.mute() else player.unmute() }
        }
        if (player is LivestreamMultihostController) {
            viewModelScope.launch { activeStreamers.collect(player::updateActiveStreamers) }
            viewModelScope.launch {
                combine(subtitleHelper.isEnabled, player.transcriptionStringState) { on, text -> text?.takeIf { on } }
                    .collect { captions.value = it }
            }
        }
    }

    fun onMuteClicked() = audioStateObservable.setMuted(!audioStateObservable.isMuted)

    /** A story block's compact player was tapped: the viewer enters the livestream. */
    fun onEnterLivestream() = enteredLivestreamController.enter(streamable.id)

    private fun onLivestreamState(state: LivestreamState) {
        tracking?.cancel()
        when (state) {
            LivestreamState.Streaming -> {
                hostAppAnalyticsReporter.report(if (hasStarted) VideoEvent.Resume else VideoEvent.Start, videoInfo)
                hasStarted = true
                tracking = viewModelScope.launch { progressTracker.track(streamable) }
            }
            LivestreamState.Paused -> hostAppAnalyticsReporter.report(VideoEvent.Pause, videoInfo)
        }
    }

    override fun onCleared() {
        tracking?.cancel()
        player?.leaveChannel()
        webSocketController.disconnect()
        qosReporter.report(WebSocketDisconnected(PHOENIX_PROTOCOL_VERSION, true, timeHelper.currentTime() - connectedAt, streamable.id))
    }

    private companion object {
        /** The Phoenix channel protocol the socket speaks (its v2 frames). */
        const val PHOENIX_PROTOCOL_VERSION = "2.0.0"
    }
}
