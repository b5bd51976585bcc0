/*
 * Shows feed items with one view type and one item layout for every feed layout, diffing each
 * submitted list so that an item keeps its identity by element id. Creating a holder only inflates
 * and sizes the view; the base holder class does the binding with the image loader, preview
 * manager, options, scope id and both callbacks given here, and finds its views through the
 * getters below.
 */
package com.zendevia.videofeed.internal.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.zendevia.common.feed.FeedLayout
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.common.videoPlayer.LightVideoPlayerView
import com.zendevia.player.common.widget.adbadge.AdBadgeView
import com.zendevia.player.common.widget.livebadge.LiveBadgeView
import com.zendevia.uikit.FireworkImageView
import com.zendevia.videofeed.R
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.viewoptions.ViewOptions

/** The items of a feed, each in the item layout, as a row's items (a fixed width) or as a grid's or column's. */
internal class FeedAdapter(
    private val imageLoader: ImageLoader,
    private val autoplayPlayerManager: AutoplayPlayerManager,
    private val viewOptions: ViewOptions,
    private val parentScopeId: String,
    private val onClicked: (FeedItem, Int) -> Unit,
    private val onAccessibilityFocused: (View, Int) -> Unit,
) : ListAdapter<FeedItem, FeedItemViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fw_video_feed__list_item_grid, parent, false)
        if (viewOptions.layoutOption.feedLayout == FeedLayout.HORIZONTAL) {
            // A row's items get a fixed width in pixels: at density 2.75, 120 dp gives 330 px,
            // truncated by toInt; other layouts keep the layout file's width.
            view.layoutParams.width = (ROW_ITEM_WIDTH_DP * parent.resources.displayMetrics.density).toInt()
        }
        return LayoutViewHolder(view)
    }

    /**
     * The position is passed on so that a tap reports where the item was bound.
     */
    override fun onBindViewHolder(holder: FeedItemViewHolder, position: Int) = holder.bind(getItem(position), position)

    private inner class LayoutViewHolder(view: View) :
        FeedItemViewHolder(view, imageLoader, autoplayPlayerManager, viewOptions, parentScopeId, onClicked, onAccessibilityFocused) {
        // Each getter looks its view up again on every call.
        override fun getContainer() = itemView.findViewById<ConstraintLayout>(R.id.parent_layout)
        override fun getVideoPlayerView() = itemView.findViewById<LightVideoPlayerView>(R.id.playerView)
        override fun getPlayIcon() = itemView.findViewById<ImageView>(R.id.play_button)
        override fun getThumbnail() = itemView.findViewById<FireworkImageView>(R.id.thumbnail)
        override fun getStackedTitle() = itemView.findViewById<TextView>(R.id.include_stacked_title)
        override fun getNestedTitle() = itemView.findViewById<TextView>(R.id.include_title)
        override fun getLiveBadge() = itemView.findViewById<LiveBadgeView>(R.id.live_badge)
        override fun getAdBadgeView() = itemView.findViewById<AdBadgeView>(R.id.ad_badge)
        override fun getOverlayView(): View = itemView.findViewById(R.id.pip_cover)
    }

    private object Diff : DiffUtil.ItemCallback<FeedItem>() {
        /**
         * The same element id means the same item, so a changed flag rebinds it in place; contents
         * compare the whole data class, the element and both flags.
         */
        override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem) = oldItem.element.id == newItem.element.id
        override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem) = oldItem == newItem
    }

    private companion object {
        const val ROW_ITEM_WIDTH_DP = 120
    }
}
