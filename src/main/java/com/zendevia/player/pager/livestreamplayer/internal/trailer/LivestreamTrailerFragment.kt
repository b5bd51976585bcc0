/*
 * Builds the trailer page of a scheduled livestream from a feed element id in its arguments. Its
 * lazily built DI scope supplies the TrailerViewModel, whose state drives three things in
 * onViewCreated: the trailer player, the hand-over to the live page and the countdown. Each
 * countdown goal gets its own CountDownViewModel, kept with the fragment.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.launchCollect
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.pager.livestreamplayer.LivestreamPlayerFragment
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.VodPageFragment
import com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown.CountDownView
import com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown.CountDownViewModel
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import java.util.UUID
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * A scheduled livestream's page before its start: its trailer playing while the page shows, and over it the countdown
 * to the start (unless the options hide it, or a story block's compact player shows the page).
 */
internal class LivestreamTrailerFragment : VodPageFragment() {
    override val scope: DiScope by lazy {
        // The id must be in the arguments, as newInstance puts it; without it the first read of
        // scope throws.
        val id = requireArguments().getString(FEED_ELEMENT_ID)!!
        DiScope().apply {
            module {
                singleProvide(String::class.java, "feedElementId") { id }
                singleProvide(String::class.java, "playId") { UUID.randomUUID().toString() }
                factoryProvide { TimeHelper() }
                factories[createKey<TrailerViewModel>()] = { TrailerViewModelFactory(it, this) }
            }
        }
    }

    private val viewModel by viewModel<TrailerViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fw_livestream_player__fragment_livestream_trailer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val countDown = view.findViewById<CountDownView>(R.id.countDown)
        // Reads the state once, at view creation: with no state or no trailer yet, no player is
        // set up here, and a trailer that arrives in a later state doesn't get one.
        viewModel.uiState.value?.trailer?.let { trailer ->
            val player = orchestrator.getPlayer(requireContext(), trailer.id).also { player = it }
            player.addPlayerStateListener { state, _, _ -> if (state == PlayerState.ENDED) viewModel.onTrailerEnded() }
            view.findViewById<VideoPlayerView>(R.id.video_player_view).init(scope.scopeId, player)
            // A player the orchestrator hands back with a playable already set is left as it is; a
            // new one is prepared without starting to play.
            if (player.playable == null) player.prepare(trailer, playWhenReady = false)
        }
        viewModel.uiState.launchCollect(viewLifecycleOwner) {
            // Once the feed element's status turns ACTIVE, the parent takes over with the live
            // status; the parent must be a LivestreamPlayerFragment or the cast throws.
            if (this?.isLive == true) (requireParentFragment() as LivestreamPlayerFragment).onStatusChanged(LivestreamStatus.ACTIVE)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collectLatest { state ->
                val goal = state?.countDownMillis ?: return@collectLatest countDown.render(null)
                countDown.setTheme(state.countDownTheme)
                // In a story block's compact player the countdown state is replaced by null, which
                // hides the view.
                combine(countDownViewModel(goal).uiState, viewModel.isCompact) { countDownState, isCompact -> countDownState.takeUnless { isCompact } }
                    .collect(countDown::render)
            }
        }
    }

    /** The countdown to [goal], kept with the page. */
    private fun countDownViewModel(goal: Long): CountDownViewModel {
        val locale = lazyInject<LocaleProvider>().value
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = CountDownViewModel(TimeHelper(), goal, locale) as T
        }
        // Keyed by the goal, so a repeated goal reuses its view model and its ticking, while a new
        // goal (for example 1000, giving the key countDown1000) gets a fresh one held with the
        // fragment.
        return ViewModelProvider(this, factory)["countDown$goal", CountDownViewModel::class.java]
    }

    companion object {

        fun newInstance(parentScopeId: String, feedElementId: String) = LivestreamTrailerFragment().apply {
            arguments = bundleOf(PARENT_SCOPE_ID to parentScopeId, FEED_ELEMENT_ID to feedElementId)
        }
    }
}
