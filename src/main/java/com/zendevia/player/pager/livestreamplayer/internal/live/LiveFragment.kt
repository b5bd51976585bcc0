/*
 * Shows a live stream's page and its widgets, in a scope that is built lazily over the livestream
 * page's scope, with the question widget's bindings added. onViewCreated first binds the title
 * bar, chat, widgets, products and caption to LiveViewModel and to each widget's view model. It
 * then creates and initializes the stream's engine in the view's coroutine scope, and hands the
 * engine to the view model only once initialization succeeds. The engine joins the channel on
 * resume, leaves it on pause unless in picture-in-picture mode, and is destroyed with the view. An
 * end with a replay URL makes the parent page switch to its replay page.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.common.PlayerMode
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.launchCollect
import com.zendevia.common.livestream.LivestreamChatMessage
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.viewModel as scopedViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.livestream.LivestreamInitializationResult
import com.zendevia.livestream.LivestreamPlayer
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.livebadge.LiveBadgeView
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import com.zendevia.player.common.widget.poll.presentation.PollView
import com.zendevia.player.common.widget.question.ComponentSdkStateProvider
import com.zendevia.player.common.widget.question.ComponentVideoInfoProvider
import com.zendevia.player.common.widget.question.QuestionRepository
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.common.widget.question.presentation.QuestionView
import com.zendevia.player.pager.internal.PlayerPagerViewModel
import com.zendevia.player.pager.livestreamplayer.LivestreamPlayerFragment
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerLayoutTitleBarBinding
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.emoji.EmojisViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input.ChatInputEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.input.ChatInputViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.pinmessage.PinMessageViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation.HeartViewModel
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.presentation.UsernameViewModel
import com.zendevia.player.pager.optionmenu.OptionMenuSheet
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.view.productcards.ProductCardsView
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * A livestream's page while it is live, in its live scope (under the livestream's page): the stream's engine (one
 * host's video, or the hosts' tiles), its title bar (close, live badge, viewer count, title, sound, option menu), its
 * captions, and the widgets over its channel: chat and emojis, pinned message, announcement, hearts, the viewer's name,
 * poll, question and the highlighted products.
 */
internal class LiveFragment : ScopeAwareFragment() {
    /**
     * Built on first use, which needs the fragment to be attached under its page, since
     * requireParentFragment throws otherwise; the parent must be a LivestreamPlayerFragment, or
     * the cast fails.
     */
    override val scope: DiScope by lazy {
        val page = requireParentFragment() as LivestreamPlayerFragment
        livestreamLiveScope(page.feedElementId).apply {
            parentScope = page.scope
            // What the question widget's scope asks of the item's.
            module {
                singleProvide(QuestionRepository::class.java, "") { get<QuestionEventsRepository>() }
                singleProvide(ComponentVideoInfoProvider::class.java, "") { ComponentVideoInfoProvider(page.feedElementId) }
                // The question widget sees picture-in-picture state through the shared view
                // model's isInPipMode.
                singleProvide(ComponentSdkStateProvider::class.java, "") { ComponentSdkStateProvider(get<PlayerSharedViewModel>().isInPipMode) }
            }
        }
    }

    /**
     * Resolved through this fragment's scope: the live UI state, caption, widget visibility and
     * highlighted products come from it, and it receives the engine once the engine is ready.
     */
    private val viewModel by viewModel<LiveViewModel>()
    /**
     * Set only after a successful initialization, and null again after the view is destroyed, so
     * the lifecycle callbacks skip it in both cases.
     */
    private var player: LivestreamPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fw_livestream_player__fragment_live, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The livestream bound in the page's scope; the title, the option menu and the products
        // read from it.
        val streamable = lazyInject<Streamable>().value
        // The widgets first: the channel tells its state once, when the live view model joins it.
        val pager = ViewModelProvider(requireActivity())[requireParentFragment().requireArguments().getString(PARENT_SCOPE_ID)!!, PlayerPagerViewModel::class.java]
        val titleBar = FwLivestreamPlayerLayoutTitleBarBinding.bind(view.findViewById(R.id.title_bar))
        with(titleBar) {
            liveBadge.setBadgeType(LiveBadgeView.BadgeType.Live)
            title.setTitle(streamable.caption, isVisible = true)
            // The option button shows only if the helper allows it for this livestream; a click
            // opens the option sheet for it.
            more.init(lazyInject<MoreOptionsViewHelper>().value.isMoreVisible(streamable)) { OptionMenuSheet.show(this@LiveFragment, streamable) }
            viewerCount.init(lazyInject<LivestreamViewerCountDataSource>().value.viewerCountEventFlow, viewLifecycleOwner)
            // Clicks go through the live view model, while the shown state follows the pager's
            // muted flow, which keeps every page's button in step.
            muteToggle.init(pager.isMuteButtonVisible) { viewModel.onMuteClicked() }
            pager.isMuted.launchCollect(viewLifecycleOwner) { muteToggle.setMuted(this) }
        }
        bindChat(view)
        bindWidgets(view)
        bindProducts(view, streamable)
        val caption = view.findViewById<TextView>(R.id.live_caption)
        // The caption is hidden while null and shown with its text otherwise.
        viewModel.captionText.launchCollect(viewLifecycleOwner) {
            caption.text = this
            caption.isVisible = this != null
        }
        val paused = view.findViewById<View>(R.id.pausedView)
        // The paused overlay shows only in Paused. An Ended state with a replay URL hands the page
        // over to the replay; an Ended state without one leaves this page as it is.
        viewModel.uiState.launchCollect(viewLifecycleOwner) {
            paused.isVisible = this == LiveUiState.Paused
            if ((this as? LiveUiState.Ended)?.replayUrl != null) (requireParentFragment() as LivestreamPlayerFragment).onStatusChanged(LivestreamStatus.REPLAY)
        }
        val widgets = view.findViewById<View>(R.id.bottomContainer)
        viewModel.areWidgetsVisible.launchCollect(viewLifecycleOwner) { widgets.isVisible = this }

        // The stream's engine: its view under the widgets, joined while the page shows.
        viewLifecycleOwner.lifecycleScope.launch {
            // A null player leaves the page without an engine, but the widgets bound above stay.
            val player = lazyInject<LivestreamPlayerFactory>().value.createPlayer(streamable) ?: return@launch
            val result = player.initialize(lazyInject<PlayerMode>().value)
            // A failed initialization destroys the player at once, so it is never stored and no
            // callback touches it.
            if (result !is LivestreamInitializationResult.Success) return@launch player.destroy()
            this@LiveFragment.player = player
            // -1 is MATCH_PARENT in both dimensions, so the engine's view fills its container.
            view.findViewById<ViewGroup>(R.id.livestream_player_view).addView(result.view, ViewGroup.LayoutParams(-1, -1))
            viewModel.onPlayerReady(player)
            // Set up only now, because its playback source needs the ready player; close finishes
            // the activity and fullscreen toggles the story block.
            titleBar.close.init(
                onCloseClickListener = { requireActivity().finish() },
                onFullscreenClickListener = { lazyInject<StoryBlockObservable>().value.toggleFullScreen() },
                playbackSource = CloseView.PlaybackSource.Livestream(player),
            )
            // Initialization suspends, so onResume may already have run while the player was still
            // null. Joining here covers that case, and a page that is not resumed waits for
            // onResume instead.
            if (isResumed) player.joinChannel()
        }
    }

    private fun bindChat(view: View) {
        val messages = scope.scopedViewModel<ChatMessagesViewModel>(this)
        val list = view.findViewById<RecyclerView>(R.id.message_list_view)
        val adapter = ChatAdapter()
        // Stacking from the end keeps the newest messages at the bottom.
        list.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        list.adapter = adapter
        // Each emission replaces the whole list and redraws it, then scrolls to the last message;
        // an empty list skips the scroll, because lastIndex would be -1.
        messages.messages.launchCollect(viewLifecycleOwner) {
            adapter.messages = this
            adapter.notifyDataSetChanged()
            if (isNotEmpty()) list.scrollToPosition(lastIndex)
        }

        val input = scope.scopedViewModel<ChatInputViewModel>(this)
        val chatInput = view.findViewById<View>(R.id.chat_input)
        val text = view.findViewById<EditText>(R.id.et_chat_input)
        // The raw text goes to the view model, which decides whether it is empty.
        view.findViewById<View>(R.id.tv_send_message).setOnClickListener { input.send(text.text.toString()) }
        input.isEnabled.launchCollect(viewLifecycleOwner) { chatInput.isVisible = this }
        // Sent clears the field and EmptyMessage shows an error on it. NotSent leaves the text in
        // place, so the viewer can try again.
        input.events.launchCollect(viewLifecycleOwner) {
            when (this) {
                ChatInputEvent.Sent -> text.text = null
                ChatInputEvent.EmptyMessage -> text.error = getString(R.string.fw_livestream_player__empty_message_error)
                is ChatInputEvent.NotSent -> Unit
            }
        }

        val emojis = scope.scopedViewModel<EmojisViewModel>(this)
        val bar = view.findViewById<LinearLayout>(R.id.emojis)
        // One button per emoji is inflated once; afterwards only the bar's visibility changes.
        emojis.emojis.forEach { emoji ->
            (layoutInflater.inflate(R.layout.fw_livestream_player__item_chat_emoji, bar, false) as TextView).apply {
                this.text = emoji
                setOnClickListener { emojis.onEmojiClicked(emoji) }
                bar.addView(this)
            }
        }
        view.findViewById<View>(R.id.iv_emoji).setOnClickListener { emojis.toggle() }
        emojis.isOpen.launchCollect(viewLifecycleOwner) { bar.isVisible = this }

        val pinned = view.findViewById<TextView>(R.id.pinned_message)
        // The pinned message is hidden while null.
        scope.scopedViewModel<PinMessageViewModel>(this).pinnedMessage.launchCollect(viewLifecycleOwner) {
            pinned.text = this
            pinned.isVisible = this != null
        }
    }

    private fun bindWidgets(view: View) {
        val announcement = view.findViewById<TextView>(R.id.announcement)
        // The announcement is hidden while null.
        scope.scopedViewModel<AnnouncementViewModel>(this).announcement.launchCollect(viewLifecycleOwner) {
            announcement.text = this
            announcement.isVisible = this != null
        }

        // Each heart floats up from the button and goes.
        val hearts = view.findViewById<ViewGroup>(R.id.heart)
        val heart = scope.scopedViewModel<HeartViewModel>(this)
        view.findViewById<View>(R.id.heart_image).setOnClickListener { heart.onHeartClicked() }
        // Each emission is a count of hearts. For 3, three hearts are added, and each rises by the
        // container's height measured at that moment, fading out over HEART_MILLIS (1,500 ms)
        // before it is removed.
        heart.hearts.launchCollect(viewLifecycleOwner) {
            repeat(this) {
                val floating = TextView(requireContext()).apply { text = HEART; setTextColor(HEART_COLOR) }
                hearts.addView(floating)
                floating.animate().translationY(-hearts.height.toFloat()).alpha(0f).setDuration(HEART_MILLIS)
                    .withEndAction { hearts.removeView(floating) }
            }
        }

        val username = scope.scopedViewModel<UsernameViewModel>(this)
        val name = view.findViewById<TextView>(R.id.update_username)
        username.username.launchCollect(viewLifecycleOwner) { name.text = this }
        // A tap opens the dialog to edit the viewer's name.
        name.setOnClickListener { showUsernameDialog(username) }

        // The poll and question views follow the view's lifecycle.
        view.findViewById<PollView>(R.id.pollView).init(viewLifecycleOwner)
        view.findViewById<QuestionView>(R.id.questionView).init(viewLifecycleOwner)
    }

    /** The products the host highlights, while no poll or question shows. */
    private fun bindProducts(view: View, streamable: Streamable) {
        val products = view.findViewById<ProductCardsView>(R.id.highlight_products)
        // The card options are read once, when the view is bound.
        val options = (lazyInject<Shopping>().value as ShoppingImpl).viewOptions.value.productCardsOptions
        val imageLoader = lazyInject<ImageLoader>().value
        val locale = lazyInject<LocaleProvider>().value.getLocale()
        // The livestream's full product list, whichever Streamable it is; highlighted ids are
        // looked up in it.
        val all = when (streamable) {
            is Livestream -> streamable.products
            is ShowroomLivestream -> streamable.products
        }
        // The cards are re-bound whenever either the shown products or the interaction flag
        // changes.
        combine(viewModel.products, viewModel.isInteractionShown) { shown, interaction -> shown to interaction }.launchCollect(viewLifecycleOwner) {
            val (shown, interaction) = this
            // Ids missing from the livestream's list are dropped: highlighted [a, x] over products
            // [a, b] shows only a.
            val highlighted = shown.highlightedProductIds.mapNotNull { id -> all.firstOrNull { it.id == id } }
            products.bind(highlighted, options, imageLoader, locale) {}
            // While a poll or question shows, the cards are hidden after binding.
            if (interaction) products.isVisible = false
        }
    }

    private fun showUsernameDialog(viewModel: UsernameViewModel) {
        val content = layoutInflater.inflate(R.layout.fw_livestream_player__dialog_update_username, null)
        // The field starts with the current name.
        val field = content.findViewById<EditText>(R.id.etUsername).apply { setText(viewModel.username.value) }
        val dialog = AlertDialog.Builder(requireContext()).setView(content).show()
        // Cancel dismisses without saving.
        content.findViewById<View>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
        content.findViewById<View>(R.id.btnSave).setOnClickListener {
            // The name is saved through the view model before the dialog closes.
            viewModel.save(field.text.toString())
            dialog.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // This does nothing until the engine is ready; the launch in onViewCreated joins in that
        // case.
        player?.joinChannel()
    }

    override fun onPause() {
        super.onPause()
        // In picture-in-picture mode the page pauses but stays on screen, so the channel is kept.
        if (!requireActivity().isInPictureInPictureMode) player?.leaveChannel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The engine goes with its view, and nulling the field makes a recreated view start
        // without one.
        player?.destroy()
        player = null
    }

    /** The chat's messages, each with its writer's name. */
    private class ChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Replaced wholesale by bindChat, which then redraws every row.
         */
        var messages = emptyList<LivestreamChatMessage>()

        override fun getItemCount() = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.fw_livestream_player__item_chat_message, parent, false),
        ) {}

        /**
         * The row's views are looked up on each bind, since the holder keeps no references.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_user_name).text = messages[position].username
            holder.itemView.findViewById<TextView>(R.id.tv_message).text = messages[position].text
        }
    }

    private companion object {
        const val HEART = "\u2665"
        const val HEART_COLOR = 0xFFE53935.toInt()
        const val HEART_MILLIS = 1_500L
    }
}
