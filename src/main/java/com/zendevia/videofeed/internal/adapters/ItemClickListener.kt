package com.zendevia.videofeed.internal.adapters

import android.view.View

/** A tap on an item: reported with the item and position it was bound with. */
internal class ItemClickListener(
    private val viewHolder: FeedItemViewHolder,
    private val feedItem: FeedItem,
    private val position: Int,
) : (View) -> Unit {
    override fun invoke(view: View) = viewHolder.onClicked(feedItem, position)
}
