/*
 * Plays a livestream's replay on a page and keeps the widgets over it in step with the video. The
 * scope is built lazily from the page's arguments, and the ReplayViewModel loads the replay's
 * details. Once the view exists, the page takes a player from the orchestrator. Each change in the
 * player's state sends the position and whether it plays to the view model, which moves the
 * replay's events along. The first Ready state loads the video at its start position. A loop
 * updates the seek bar every half second while the page is resumed. The chat, the pinned message,
 * the poll and the product cards are each redrawn from their view models' flows.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.C
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.launchCollect
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.android.viewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.poll.presentation.PollView
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.VodPageFragment
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinMessageViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.poll.data.PollInteractedDataStore
import com.zendevia.player.player.Player
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.view.productcards.ProductCardsView
import com.zendevia.uikit.toPlayable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A livestream's page once it ended with its replay: the replay's video from where it starts, with its seek bar, and
 * over it what happened in the livestream at the video's position (the chat, the pinned message, the poll, the
 * highlighted products), moving on while it plays and reset when the viewer seeks. Its scope is livestreamReplayScope.
 */
internal class ReplayFragment : VodPageFragment() {
    /**
     * Built on first use, so the arguments must be set by then. The !! throws when FEED_ELEMENT_ID
     * is missing, which newInstance always supplies.
     */
    override val scope: DiScope by lazy {
        val id = requireArguments().getString(FEED_ELEMENT_ID)!!
        livestreamReplayScope(id).apply {
            module {
                // The Streamable is bound under the feed element's id. The cast throws if that
                // feed element is not a Streamable.
                singleProvide<Streamable>(id) { get<PlayerFeedElementRepository>().getFeedElement(id) as Streamable }
                singleProvide { LivestreamDetailsRepository(get()) }
                singleProvide { PollInteractedDataStore(get()) }
            }
        }
    }

    private val viewModel by viewModel<ReplayViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fw_livestream_player__fragment_replay, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val streamable = lazyInject<Streamable>().value
        // The player is also stored in the page's player property.
        val player = orchestrator.getPlayer(requireContext(), streamable.id).also { player = it }
        view.findViewById<VideoPlayerView>(R.id.video_player_view).init(scope.scopeId, player)
        // On every state change the view model gets the current position and whether the player is
        // playing. ENDED also reports the end, after a change that already says it is not playing.
        player.addPlayerStateListener { state, _, _ ->
            viewModel.onPlaybackChanged(player.exoPlayer.currentPosition, state == PlayerState.PLAYING)
            if (state == PlayerState.ENDED) viewModel.onPlaybackEnded()
        }
        viewModel.uiState.launchCollect(viewLifecycleOwner) {
            val ready = this as? ReplayUiState.Ready ?: return@launchCollect
            // Only a player with nothing loaded is prepared, so later Ready emissions do not
            // reload the video or jump it back to the start.
            if (player.playable != null) return@launchCollect
            // The video starts playing only if the page is resumed at this moment. It is then
            // moved to the replay's start position.
            player.prepare(replayPlayable(streamable, ready.replayUrl), playWhenReady = isResumed)
            player.exoPlayer.seekTo(ready.startPositionMillis)
        }
        bindSeekBar(view.findViewById(R.id.replay_seek_bar), player)

        viewModel.areWidgetsVisible.launchCollect(viewLifecycleOwner) { view.findViewById<View>(R.id.bottomContainer).isVisible = this }
        val messages = view.findViewById<LinearLayout>(R.id.message_list_view)
        scope.viewModel<ChatMessagesViewModel>(this).messages.launchCollect(viewLifecycleOwner) {
            // The whole list is rebuilt on every emission: cleared, then one inflated row per
            // message.
            messages.removeAllViews()
            forEach { message ->
                layoutInflater.inflate(R.layout.fw_livestream_player__item_chat_message, messages, false).apply {
                    findViewById<TextView>(R.id.tv_user_name).text = message.username
                    findViewById<TextView>(R.id.tv_message).text = message.text
                    messages.addView(this)
                }
            }
        }
        val pinned = view.findViewById<TextView>(R.id.pinned_message)
        scope.viewModel<PinMessageViewModel>(this).pinnedMessage.launchCollect(viewLifecycleOwner) {
            // A null message hides the view and clears its text.
            pinned.isVisible = this != null
            pinned.text = this
        }
        view.findViewById<PollView>(R.id.pollView).init(viewLifecycleOwner)
        val products = view.findViewById<ProductCardsView>(R.id.productCardsView)
        val options = lazyInject<ShoppingImpl>().value.viewOptions.value.productCardsOptions
        val imageLoader = lazyInject<ImageLoader>().value
        val locale = lazyInject<LocaleProvider>().value.getLocale()
        viewModel.highlightedProductIds.launchCollect(viewLifecycleOwner) {
            // A product matches by its id or its internalId. The cards keep the livestream's
            // product order, not the order of highlighting. A ShowroomLivestream gives no
            // products, so no cards are shown.
            val shown = (streamable as? Livestream)?.products.orEmpty().filter { it.id in this || it.internalId in this }
            products.bind(shown, options, imageLoader, locale) {}
        }
    }

    /** The seek bar follows the video's position while the page shows; the viewer's seek moves the video and the events there. */
    private fun bindSeekBar(seekBar: SeekBar, player: Player) {
        // Shared by the listener and the polling loop, so the loop does not move the thumb while
        // the viewer drags it.
        var isSeeking = false
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(bar: SeekBar) {
                isSeeking = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                isSeeking = false
                // Progress is in milliseconds because the bar's max is set from the duration in
                // milliseconds.
                val position = bar.progress.toLong()
                player.exoPlayer.seekTo(position)
                // The events are first reset to the new position; the playback change that follows
                // starts them moving on from there.
                viewModel.onSeek(position)
                viewModel.onPlaybackChanged(position, player.state == PlayerState.PLAYING)
            }
        })
        viewLifecycleOwner.lifecycleScope.launch {
            // The loop runs only while the page is resumed. It is cancelled on pause and starts
            // again on resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (true) {
                    // The duration is the player's own once known, else the playable's, else 0.
                    // For example, before the media loads exoPlayer reports C.TIME_UNSET, so the
                    // playable's duration is used.
                    val duration = player.exoPlayer.duration.takeUnless { it == C.TIME_UNSET } ?: player.playable?.duration ?: 0
                    seekBar.max = duration.toInt()
                    if (!isSeeking) seekBar.progress = player.exoPlayer.currentPosition.toInt()
                    delay(POSITION_INTERVAL_MILLIS)
                }
            }
        }
    }

    /** What the player plays: the livestream, at its replay's video. */
    private fun replayPlayable(streamable: Streamable, replayUrl: String) = when (streamable) {
        is Livestream -> streamable.copy(replay = LivestreamReplay(replayUrl, streamable.replay?.skipsTo)).toPlayable()
        is ShowroomLivestream -> streamable.copy(replay = LivestreamReplay(replayUrl, streamable.replay?.skipsTo)).toPlayable()
    }

    companion object {
        /**
         * The seek bar lags the video by at most this interval.
         */
        private const val POSITION_INTERVAL_MILLIS = 500L

        /**
         * FEED_ELEMENT_ID is the argument the lazy scope reads to find the feed element.
         */
        fun newInstance(parentScopeId: String, feedElementId: String) = ReplayFragment().apply {
            arguments = bundleOf(PARENT_SCOPE_ID to parentScopeId, FEED_ELEMENT_ID to feedElementId)
        }
    }
}
