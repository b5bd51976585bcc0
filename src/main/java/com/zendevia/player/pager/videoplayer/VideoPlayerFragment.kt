/*
 * Runs one video or between-video ad page of the player pager. A lazily built DI scope holds the
 * page's element, a play id and the shopping modules. onViewCreated takes the element's player
 * from the orchestrator, prepares it if needed, and wires the title bar, play button, previous and
 * next buttons, captions, PiP layout and call to action to the page, pager and shared view models.
 * Only a video with products goes on to register its scope and set up the shopping overlay,
 * product cards, bag button and a back handler for the sheet. onDestroyView tears down the
 * overlay, the binding and the scope registration.
 */
package com.zendevia.player.pager.videoplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player.REPEAT_MODE_OFF
import androidx.media3.common.Player.REPEAT_MODE_ONE
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoEvent
import com.zendevia.common.PlayerMode
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Video
import com.zendevia.common.launchCollect
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.datatracking.EventTracker
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.common.playerCommonFeatureScopedModule
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.pager.internal.PlayerPagerViewModel
import com.zendevia.player.pager.VodPageFragment
import com.zendevia.player.pager.optionmenu.OptionMenuSheet
import com.zendevia.player.pager.videoplayer.databinding.FwVideoPlayerVideoPlayerFragmentBinding
import com.zendevia.player.pager.videoplayer.internal.VideoPlayerViewModel
import com.zendevia.shopping.ShoppingEventsMapper
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.shared.ShoppingStateHolder
import com.zendevia.shopping.shoppingFeatureScopedModule
import com.zendevia.utility.setOnSingleClick
import com.zendevia.viewoptions.CtaOption
import java.util.UUID
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * A video's (or ad's) page of the player screen: its video, played while the page shows, with its title bar (close,
 * title, sound, option menu), its play button, the buttons to the previous and next items, its captions, its call to
 * action, and its products' cards, a tap on one opening it in the shopping sheet. Its scope, under the player screen's, holds the item
 * and its shopping.
 */
class VideoPlayerFragment : VodPageFragment() {
    override val scope: DiScope by lazy {
        // Throws if the fragment was built without the arguments that newInstance sets.
        val id = requireArguments().getString(FEED_ELEMENT_ID)!!
        DiScope().apply {
            module {
                singleProvide(String::class.java, "feedElementId") { id }
                // A fresh random id is made each time the scope is built, so each fragment
                // instance gets its own id.
                singleProvide(String::class.java, "playId") { UUID.randomUUID().toString() }
                // Looked up from the shared repository by the element's id. Throws if the
                // repository has no element with that id.
                singleProvide(FeedElement::class.java, "") { get<PlayerFeedElementRepository>().getFeedElement(id)!! }
                factories[createKey<VideoPlayerViewModel>()] = { VideoPlayerViewModelFactory(it, this) }
            }
            module(playerCommonFeatureScopedModule())
            module(shoppingFeatureScopedModule)
        }
    }

    private val viewModel by viewModel<VideoPlayerViewModel>()
    private val sharedViewModel by lazyInject<PlayerSharedViewModel>()
    private var binding: FwVideoPlayerVideoPlayerFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FwVideoPlayerVideoPlayerFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return
        // Keyed by the parent scope's id on the activity, so every page of the same pager shares
        // one PlayerPagerViewModel for looping, mute and navigation.
        val pager = ViewModelProvider(requireActivity())[requireArguments().getString(PARENT_SCOPE_ID)!!, PlayerPagerViewModel::class.java]
        val element = viewModel.feedElement
        // The orchestrator hands out the player by element id, and the page keeps it in its player
        // field.
        val player = orchestrator.getPlayer(requireContext(), element.id).also { player = it }
        player.exoPlayer.repeatMode = if (pager.isLooping) REPEAT_MODE_ONE else REPEAT_MODE_OFF
        player.addPlayerStateListener { state, _, _ ->
            viewModel.onPlayerStateChanged(state)
            sharedViewModel.onPlayerStateChanged(state)
        }
        binding.videoPlayerView.init(scope.scopeId, player)
        binding.videoPlayerView.playerMode = lazyInject<PlayerMode>().value
        // Only a player with nothing prepared is given the view model's playable, so an already
        // prepared player is not reset. The player stays paused until something else starts it.
        if (player.playable == null) player.prepare(viewModel.playable, playWhenReady = false)

        binding.btnPlayPause.init(player)
        with(binding.titleBar) {
            close.init(
                onCloseClickListener = { requireActivity().finish() },
                onFullscreenClickListener = { viewModel.storyBlockObservable.toggleFullScreen() },
                playbackSource = CloseView.PlaybackSource.Video(player),
            )
            title.setTitle(element.caption, isVisible = true)
            more.init(viewModel.isMoreVisible) { OptionMenuSheet.show(this@VideoPlayerFragment, element) }
            muteToggle.init(pager.isMuteButtonVisible) { pager.toggleMute() }
            // Each mute value updates both the toggle's icon and the player's sound, for as long
            // as the view lives.
            pager.isMuted.launchCollect(viewLifecycleOwner) {
                muteToggle.setMuted(this)
                if (this) player.mute() else player.unmute()
            }
        }
        with(binding.previousNextVideoLayout) {
            prevVideoContainer.isVisible = viewModel.hasPrevious
            nextVideoContainer.isVisible = viewModel.hasNext
            // The pager moves relative to this element, backwards or forwards.
            prevVideoContainer.setOnClickListener { pager.onNavigate(element, forward = false) }
            nextVideoContainer.setOnClickListener { pager.onNavigate(element, forward = true) }
        }
        binding.subtitleView.init(player)
        lazyInject<SubtitleHelper>().value.isEnabled.launchCollect(viewLifecycleOwner) { binding.subtitleView.setCaptionsEnabled(this) }
        sharedViewModel.isInPipMode.launchCollect(viewLifecycleOwner) { binding.pipAwareContainer.onPipModeChanged(this) }
        // Videos and between-video ads carry their own call to action; any other element passes
        // null. A click is reported to the host app as ClickCta, with the element's video info.
        binding.ctaButton.init(
            (element as? Video)?.callToAction ?: (element as? BetweenVideoAd)?.callToAction, lazyInject<CtaOption.CtaMode>().value,
            lazyInject<Boolean>("SDK_HANDLE_CTA_BUTTON_CLICK_QUALIFIER").value,
        ) { lazyInject<HostAppAnalyticsReporter>().value.report(VideoEvent.ClickCta, lazyInject<AnalyticsEventsMapper>().value.videoInfo(element)) }
        val products = (element as? Video)?.products.orEmpty()
        // Everything below applies only to videos with products. Ads and videos without products
        // stop here.
        if (products.isEmpty()) return
        // Registered before the overlay is given the scope id, so lookups by that id find this
        // scope.
        ParentScopeHolder.register(scope)
        binding.shoppingOverlay.setParentScopeId(scope.scopeId)
        binding.shoppingOverlay.prepare(element, products, emptyList(), viewLifecycleOwner.lifecycle, childFragmentManager)
        binding.shoppingOverlay.setOnShoppingEventListener { lazyInject<EventTracker>().value.track(lazyInject<ShoppingEventsMapper>().value.map(it)) }
        binding.shoppingOverlay.requestHydration()
        // Cards are rebound only when the product list itself changes, not on every shopping state
        // change. A null state gives no cards.
        lazyInject<ShoppingStateHolder>().value.productState.map { it?.products.orEmpty() }.distinctUntilChanged().launchCollect(viewLifecycleOwner) {
            binding.productCardsView.bind(
                this, lazyInject<ShoppingImpl>().value.viewOptions.value.productCardsOptions, lazyInject<ImageLoader>().value,
                lazyInject<LocaleProvider>().value.getLocale(), binding.shoppingOverlay::onProductCardClicked,
            )
        }
        // The bag opens the product list; while the sheet shows, Android's back goes back in it.
        binding.btnShoppingBag.isVisible = true
        binding.btnShoppingBag.setOnSingleClick { binding.shoppingOverlay.openProductList() }
        // Starts disabled, so back leaves the page as usual until the shopping sheet shows. The
        // callback is tied to the view's lifecycle and removed with it.
        val back = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() = binding.shoppingOverlay.backButtonPressed()
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, back)
        binding.shoppingOverlay.setOnShownListener { back.isEnabled = true }
        binding.shoppingOverlay.setOnDismissListener { back.isEnabled = false }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The overlay is destroyed while the binding still holds it. After this, the view's fields
        // are gone.
        binding?.shoppingOverlay?.destroy()
        binding = null
        ParentScopeHolder.unregister(scope.scopeId)
    }

    companion object {
        /**
         * Supplies both arguments that scope and onViewCreated require.
         */
        fun newInstance(parentScopeId: String, feedElementId: String) = VideoPlayerFragment().apply {
            arguments = bundleOf(PARENT_SCOPE_ID to parentScopeId, FEED_ELEMENT_ID to feedElementId)
        }
    }
}
