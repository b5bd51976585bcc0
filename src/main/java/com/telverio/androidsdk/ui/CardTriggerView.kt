/*
 * Shows stories as tappable cards in a RecyclerView, in either a horizontal list or a grid, and
 * opens a player at the tapped card. Assigning cardConfiguration picks the layout manager and
 * spacing decoration. handleState then installs a CardTriggerAdapter holding the fetched stories.
 * The adapter sizes each CardItemView from the configuration and the parent's measured size. Each
 * bound view holder stores its card in the shared cards list, keyed by position. feedPosition and
 * cards link the cards to the player's open and close animations.
 */
package com.telverio.androidsdk.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telverio.androidsdk.CardConfiguration
import com.telverio.androidsdk.CardGridConfiguration
import com.telverio.androidsdk.CardListConfiguration
import com.telverio.androidsdk.CardOrientation
import com.telverio.androidsdk.CardSizeType
import com.telverio.androidsdk.JOINStoriesTriggerEventType
import com.telverio.androidsdk.internal.JOINGraph
import com.telverio.androidsdk.internal.ui.getDp
import com.telverio.androidsdk.internal.ui.feed.FeedAnimation
import com.telverio.androidsdk.internal.ui.trigger.card.CardItemView
import com.telverio.androidsdk.internal.ui.trigger.decoration.GridItemDecoration
import com.telverio.androidsdk.internal.ui.trigger.decoration.SlideItemDecoration
import com.telverio.androidsdk.internal.ui.trigger.model.TriggerState
import com.telverio.androidsdk.internal.ui.trigger.model.TriggerValue
import kotlinx.coroutines.launch

/**
 * Trigger whose stories are laid out as cards; every UI change from a fetch goes through
 * handleState.
 */
open class CardTriggerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTriggerView(context, attrs, defStyleAttr) {

    /**
     * Each assignment rebuilds the layout manager. The decoration is added only while none exists,
     * so the first decoration added stays in place.
     */
    var cardConfiguration: CardConfiguration = CardConfiguration()
        set(value) {
            field = value
            setupUI()
        }

    /**
     * Card views indexed by adapter position; closeFeedAnimation reads them to find the card to
     * animate back into.
     */
    private val cards = mutableListOf<CardItemView>()

    /**
     * Position currently open in the player, or -1 when none is open.
     */
    private var feedPosition: Int = -1
    internal override var coverSize: Pair<Int, Int> = Pair(375, 677)

    override fun onDetachedFromWindow() {
        // Emptying cards means the next adapter created will send widgetMounted again.
        cards.clear()
        super.onDetachedFromWindow()
    }

    override fun notifyIsLoaded() {
        enableItems(true)
    }

    /**
     * Scrolls so the card matching the player's position is on screen.
     */
    override fun updatePosition(position: Int) {
        scrollToPosition(position)
        feedPosition = position
    }

    override fun contentViewed(position: Int) {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Fetches again after a configuration change; card sizes come from parent measurements
        // taken when view holders are created.
        fetchStories(init, false)
    }

    override fun handleState(state :TriggerState) {
        // Visibility, adapter and listener updates run in a coroutine on JOINGraph.mainLocalScope.
        JOINGraph.mainLocalScope.launch {
            when (state) {
                is TriggerState.Error -> {
                    joinListener?.onTriggerFetchError(state.message)
                    // A failed fetch that still carries stories shows them. With no stories, the
                    // whole view is hidden.
                    if (state.stories.isNotEmpty()) {
                        adapter = CardTriggerAdapter(state.stories)
                    } else {
                        visibility = GONE
                    }
                }
                is TriggerState.Loading -> {
                    // Nothing to update while loading
                }
                is TriggerState.Success -> {
                    // Starts at the first card and undoes any GONE left by an earlier error.
                    scrollToPosition(0)
                    visibility = VISIBLE
                    adapter = CardTriggerAdapter(state.stories)
                    joinListener?.onTriggerFetchSuccess(state.stories.size)
                }
                is TriggerState.Empty -> {
                    // Only notifies; visibility and the current adapter are left unchanged.
                    joinListener?.onTriggerFetchEmpty()
                }
            }
        }
    }

    private fun setupUI() {
        // GRID gets a grid; every other orientation gets a horizontal list.
        when (cardConfiguration.orientation) {
            CardOrientation.GRID -> setupGridCard()
            else -> setupLinearCard()
        }
    }

    private fun setupLinearCard() {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply {
            initialPrefetchItemCount = 0
        }
        if (itemDecorationCount < 1) {
            addItemDecoration(SlideItemDecoration(cardConfiguration.spacing))
        }
    }

    private fun setupGridCard() {
        layoutManager = GridLayoutManager(
            context,
            (cardConfiguration as CardGridConfiguration).numberOfColumns
        )
        if (itemDecorationCount < 1) {
            addItemDecoration(
                GridItemDecoration(
                    (cardConfiguration as CardGridConfiguration).numberOfColumns, cardConfiguration.spacing
                )
            )
        }
    }

    private fun initCardSize(parentWidth: Int, parentHeight: Int): ViewGroup.LayoutParams {
        // The local copy lets the is-checks smart cast the property value.
        return when (val cardConfiguration: CardConfiguration = cardConfiguration) {
            is CardGridConfiguration -> cardGridSize(cardConfiguration, parentWidth)
            is CardListConfiguration -> cardListSize(cardConfiguration, parentHeight)
            else -> throw IllegalArgumentException("CardGridConfiguration or CardListConfiguration required")
        }
    }

    private fun cardListSize(cardConfiguration: CardListConfiguration, parentHeight: Int): ViewGroup.LayoutParams {
        return when (cardConfiguration.cardWidth.type) {
            // Fixed sizes are in dp and are converted by getDp. Otherwise the value is a
            // width-to-height ratio: an inner height of 300 px with value 0.6 gives a width of 180
            // px.
            CardSizeType.Fixed -> RecyclerView.LayoutParams(
                getDp(cardConfiguration.cardWidth.value.toInt()), RecyclerView.LayoutParams.MATCH_PARENT
            )

            else -> {
                val height = (parentHeight - paddingTop - paddingBottom)
                RecyclerView.LayoutParams(
                    (height * cardConfiguration.cardWidth.value).toInt(), RecyclerView.LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    private fun cardGridSize(cardConfiguration: CardGridConfiguration, parentWidth: Int): ViewGroup.LayoutParams {
        return when (cardConfiguration.cardHeight.type) {
            CardSizeType.Fixed -> RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, getDp(cardConfiguration.cardHeight.value.toInt())
            )

            else -> {
                val sizeInPx = cardConfiguration.spacing
                // Example: parentWidth 1000, padding 20 on each side, 2 columns and spacing 16
                // give 1000 - 40 - 16 = 944. A value of 0.75 then gives 944 / (2 * 0.75), which is
                // 629 px tall after truncation.
                val width = (parentWidth - paddingLeft - paddingRight - (cardConfiguration.numberOfColumns - 1) * sizeInPx)
                val itemHeight = width / (cardConfiguration.numberOfColumns * cardConfiguration.cardHeight.value)
                RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight.toInt())
            }
        }
    }


    internal inner class CardTriggerAdapter(private val stories: List<TriggerValue>) :
        Adapter<CardTriggerViewHolder>() {

        init {
            // Sends widgetMounted only while no card has been bound. A later adapter from a new
            // fetch therefore does not send it again.
            if (cards.isEmpty()) {
                viewModel.sendTriggerEvent("widgetMounted", init.alias) { value ->
                    joinAnalyticsListener?.onTriggerAnalyticsCallback(
                        JOINStoriesTriggerEventType.WidgetMounted, value
                    )
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CardTriggerViewHolder(
            CardItemView(parent.context).apply {
                // Measured sizes are 0 if the parent has not been measured yet, so ratio-based
                // sizes would also be 0.
                layoutParams = initCardSize(parent.measuredWidth, parent.measuredHeight)
            }
        )

        override fun getItemCount(): Int = stories.size

        override fun onBindViewHolder(holder: CardTriggerViewHolder, position: Int) {
            if (stories.isNotEmpty()) {
                holder.bind(stories, position)
            }
        }
    }

    internal inner class CardTriggerViewHolder(val item: CardItemView) : ViewHolder(item) {

        fun bind(stories: List<TriggerValue>, position: Int) {
            val triggerValue = stories[position]
            val feedTriggerAnimation = object : FeedAnimation {
                override fun openFeedAnimation(onFinish: () -> Unit) {
                    // The opening animation runs only when the player returns a content view for
                    // this position.
                    player?.getContentPlayer(position)?.let {
                        animateAppearance(item, it as View, onFinish)
                    }
                    feedPosition = position
                }


                override fun closeFeedAnimation(onFinish: () -> Unit) {
                    // Uses the player's current page, which may differ from the tapped card after
                    // swiping. If no card is stored for that index, rootView is used instead.
                    val animatedView = cards.getOrNull(player?.viewPager?.currentItem ?: position) ?: rootView
                    player?.getContentPlayer(player?.viewPager?.currentItem ?: position)?.let {
                        animateDisappearance(
                            it as View, animatedView, onFinish
                        )
                    }
                    feedPosition = -1
                }
            }
            item.setupUI(triggerValue, cardConfiguration)
            item.setOnClickListener {
                // Other cards stay disabled until notifyIsLoaded enables them again.
                enableItems(false)
                item.clickAnimation()
                // firstClick is shared across all cards. The first tap sends firstClickOnWidget,
                // and every later tap sends additionalClickOnWidget.
                if (!firstClick) {
                    viewModel.sendTriggerEvent("firstClickOnWidget", init.alias, triggerValue.analyticsId) { value ->
                        joinAnalyticsListener?.onTriggerAnalyticsCallback(
                            JOINStoriesTriggerEventType.FirstClickOnWidget, value
                        )
                    }
                    firstClick = true
                } else {
                    viewModel.sendTriggerEvent("additionalClickOnWidget", init.alias, triggerValue.analyticsId) { value ->
                        joinAnalyticsListener?.onTriggerAnalyticsCallback(
                            JOINStoriesTriggerEventType.AdditionalClickOnWidget, value
                        )
                    }
                }
                // The animation, configuration and listeners are set before startPlayer so the
                // player has them from the start.
                player?.feedAnimation = feedTriggerAnimation
                player?.feedConfiguration = playerConfiguration
                player?.triggerListener = this@CardTriggerView
                player?.joinListener = joinListener
                player?.joinAnalyticsListener = joinAnalyticsListener
                // The player opens at the tapped card's position.
                player?.startPlayer(init.alias, init.maxStories, position, init.customParameters)
            }
            // Inserting at an index past the list size would throw IndexOutOfBoundsException, so
            // existing positions are replaced and positions at or beyond the current end are appended.
            if (position < cards.size) {
                cards[position] = item
            } else {
                cards.add(item)
            }
        }

    }
}
