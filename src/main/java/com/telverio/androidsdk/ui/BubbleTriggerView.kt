/*
 * Shows trigger stories as a horizontal row of bubbles and opens the story player from them.
 * Trigger states arrive in handleState, which either installs a fresh adapter over the stories,
 * hides the view, or only notifies the listener. Each bound holder records its BubbleView in
 * bubbles by position, so contentViewed and the close animation can find it later. A tap disables
 * the items, sends a click event, wires up the player and starts it, then stores a callback that
 * notifyIsLoaded runs to end loading on that bubble and enable the items again.
 */
package com.telverio.androidsdk.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telverio.androidsdk.BubbleConfiguration
import com.telverio.androidsdk.JOINStoriesTriggerEventType
import com.telverio.androidsdk.internal.JOINGraph
import com.telverio.androidsdk.internal.ui.feed.FeedAnimation
import com.telverio.androidsdk.internal.ui.trigger.bubble.BubbleView
import com.telverio.androidsdk.internal.ui.trigger.decoration.SlideItemDecoration
import com.telverio.androidsdk.internal.ui.trigger.model.TriggerState
import com.telverio.androidsdk.internal.ui.trigger.model.TriggerValue
import kotlinx.coroutines.launch

/**
 * [androidx.recyclerview.widget.RecyclerView] with bubble trigger
 */
open class BubbleTriggerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseTriggerView(context, attrs, defStyleAttr) {

    /**
     * Its spacing is read once, when setupUI first adds the decoration; its other settings are
     * read on every bind.
     */
    var bubbleConfiguration: BubbleConfiguration = BubbleConfiguration()
    private val layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    /**
     * Starts as a no-op; each tap replaces it with a callback that enables and stops loading on
     * the bubble that was tapped.
     */
    private var onLoadingStop: () -> Unit = {}
    /**
     * A value of -1 means no feed is open; updatePosition sets it and closeFeedAnimation resets
     * it.
     */
    var feedPosition = -1
    /**
     * Holds bubble views by adapter position as they are bound, and is emptied on detach.
     */
    internal val bubbles = mutableListOf<BubbleView>()
    override var coverSize: Pair<Int, Int> = 150 to 150

    init {
        layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // A count of zero stops items being prefetched when this list is nested inside another
        // RecyclerView.
        layoutManager.initialPrefetchItemCount = 0
        setLayoutManager(layoutManager)
    }

    override fun handleState(state: TriggerState) {
        // Launched in the graph's main local scope, so the view and adapter changes run there
        // rather than inside the caller.
        JOINGraph.mainLocalScope.launch {
            when (state) {
                is TriggerState.Error -> {
                    joinListener?.onTriggerFetchError(state.message)
                    // An error that still carries stories shows them; with no stories the whole
                    // row is hidden.
                    if (state.stories.isNotEmpty()) {
                        this@BubbleTriggerView.adapter = BubbleTargetAdapter(state.stories)
                    } else {
                        this@BubbleTriggerView.visibility = View.GONE
                    }
                }
                is TriggerState.Loading -> Unit
                is TriggerState.Success -> {
                    // Scrolls back to the start before swapping in the new adapter and making the
                    // row visible again.
                    this@BubbleTriggerView.scrollToPosition(0)
                    this@BubbleTriggerView.visibility = View.VISIBLE
                    this@BubbleTriggerView.adapter = BubbleTargetAdapter(state.stories)
                    joinListener?.onTriggerFetchSuccess(state.stories.size)
                }
                is TriggerState.Empty -> joinListener?.onTriggerFetchEmpty()
            }
        }
    }

    /**
     * Ends loading on the last tapped bubble and enables the items that the tap disabled.
     */
    override fun notifyIsLoaded() {
        onLoadingStop.invoke()
        enableItems(isEnable = true)
    }

    override fun updatePosition(position: Int) {
        scrollToPosition(position)
        feedPosition = position
    }

    override fun contentViewed(position: Int) {
        val stories = (this.adapter as? BubbleTargetAdapter)?.stories ?: return
        // The bound is checked against bubbles, not stories; for example, with 3 bubbles recorded,
        // position 3 returns here.
        if (position < 0 || position > bubbles.size - 1) return
        bubbles[position].setContentViewed()
        setContentViewed(stories[position])
        // Rebinds the row so its holder shows the viewed state.
        this@BubbleTriggerView.adapter?.notifyItemChanged(position)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupUI()
    }

    override fun onDetachedFromWindow() {
        // Cleared before the detach so no views from this attachment are kept; binding after the
        // next attach fills it again.
        bubbles.clear()
        super.onDetachedFromWindow()
    }


    private fun setupUI() {
        // Without this guard, every re-attach would stack one more spacing decoration.
        if (itemDecorationCount < 1) {
            addItemDecoration(SlideItemDecoration(bubbleConfiguration.thumbViewSpacing))
        }
    }

    internal inner class BubbleTargetAdapter(
        val stories: List<TriggerValue>,
    ) : RecyclerView.Adapter<BubbleTargetViewHolder>() {

        /**
         * A widgetMounted event is sent once per adapter instance, so each Success, and each Error
         * that carries stories, sends one.
         */
        init {
            viewModel.sendTriggerEvent(eventName = "widgetMounted", alias = init.alias) { trigger ->
                joinAnalyticsListener?.onTriggerAnalyticsCallback(
                    JOINStoriesTriggerEventType.WidgetMounted, trigger
                )
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): BubbleTargetViewHolder {
            return BubbleTargetViewHolder(
                BubbleView(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                },
            )
        }

        override fun getItemCount() = stories.size

        override fun onBindViewHolder(
            holder: BubbleTargetViewHolder,
            position: Int,
        ) {
            if (stories.isNotEmpty()) {
                holder.bind(stories, position)
            }
        }
    }

    internal inner class BubbleTargetViewHolder(val item: BubbleView) :
        RecyclerView.ViewHolder(item) {

        fun bind(stories: List<TriggerValue>, position: Int) {
            val value = stories[position]
            val feedTriggerAnimation = object : FeedAnimation {
                override fun openFeedAnimation(onFinish: () -> Unit) {
                    // Animates from the tapped bubble's image to the player page at this position;
                    // if the player has no content there, onFinish is never called.
                    player?.getContentPlayer(position)?.let {
                        animateAppearance(item.imageView, it, onFinish)
                    }
                }

                override fun closeFeedAnimation(onFinish: () -> Unit) {
                    // If the open page has no recorded bubble, for example page 7 when only 5
                    // bubbles are recorded, the animation starts from the root view.
                    val fromView = bubbles.getOrNull(getFeedPosition())?.imageView ?: rootView
                    player?.getContentPlayer(getFeedPosition())?.let {
                        animateDisappearance(it, fromView, onFinish)
                    }
                    // Reset whether or not the player produced a disappearance animation.
                    feedPosition = -1
                }

                // Current page of the player, or the bound position when there is none
                private fun getFeedPosition(): Int {
                    return player?.viewPager?.currentItem ?: position
                }
            }

            item.setupUI(value, bubbleConfiguration)

            item.setOnClickListener {
                // Items stay disabled until notifyIsLoaded enables them.
                enableItems(isEnable = false)
                item.clickAnimation()
                // The firstClick flag is shared by every bubble, so only the first tap on the view
                // sends firstClickOnWidget and later taps send additionalClickOnWidget.
                if (!firstClick) {
                    viewModel.sendTriggerEvent(eventName = "firstClickOnWidget", alias = init.alias, storyId = value.analyticsId
                    ) { trigger ->
                        joinAnalyticsListener?.onTriggerAnalyticsCallback(
                            JOINStoriesTriggerEventType.FirstClickOnWidget, trigger
                        )
                    }
                    firstClick = true
                } else {
                    viewModel.sendTriggerEvent(eventName = "additionalClickOnWidget", alias = init.alias, storyId = value.analyticsId
                    ) { trigger ->
                        joinAnalyticsListener?.onTriggerAnalyticsCallback(
                            JOINStoriesTriggerEventType.AdditionalClickOnWidget, trigger
                        )
                    }
                }
                // Animation, configuration and listeners are all set on the player before
                // startPlayer is called.
                player?.feedAnimation = feedTriggerAnimation
                player?.feedConfiguration = playerConfiguration
                player?.triggerListener = this@BubbleTriggerView
                player?.joinListener = joinListener
                player?.joinAnalyticsListener = joinAnalyticsListener
                player?.startPlayer(init.alias, init.maxStories, position, customParameters = init.customParameters)
                // Saved for notifyIsLoaded, so the loading state ends on this bubble.
                onLoadingStop = {
                    item.isEnabled = true
                    item.stopLoading()
                }
            }
            // When the story is already known as viewed, the bubble is marked as viewed while it
            // is bound.
            isContentViewed(value) {
                item.setContentViewed()
            }
            // A rebound position replaces its recorded bubble, and a position at or past the end
            // is appended.
            if (position < bubbles.size) bubbles[position] = item
            else bubbles.add(item)
        }
    }


}
