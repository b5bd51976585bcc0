/*
 * RecyclerView adapter that shows each story in its own ContentPlayer view. onCreateViewHolder
 * builds a player wired to the shared feed and analytics listeners and records it.
 * onBindViewHolder passes the story and the player configuration to the holder. clearAdapter stops
 * and forgets every recorded player.
 */
package com.telverio.androidsdk.internal.ui.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telverio.androidsdk.JOINStoriesAnalyticsListener
import com.telverio.androidsdk.PlayerConfiguration
import com.telverio.androidsdk.internal.ui.feed.content.ContentPlayer
import com.telverio.androidsdk.internal.ui.feed.model.FeedValue

/**
 *
 * This class is adapter for ViewPager
 *
 * @param stories List of currently loaded stories
 *
 */

internal class FeedPlayerAdapter(
    private val stories: List<FeedValue>,
    private val listener: FeedControllerListener,
    private val feedConfiguration: PlayerConfiguration,
    private val analyticsListener: JOINStoriesAnalyticsListener?
) :
    RecyclerView.Adapter<FeedPlayerViewHolder>() {

    /**
     * Every ContentPlayer created in onCreateViewHolder is kept here,
     * so that clearAdapter() can stop all of them.
     */
    private val items: MutableList<ContentPlayer> = mutableListOf()

    /**
     * Stops each player created so far, attached or not, then empties the list so a later call
     * does not stop them again.
     */
    fun clearAdapter() {
        items.forEach { it?.stop() }
        items.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedPlayerViewHolder {
        val content = ContentPlayer(parent.context).apply {
            feedListener = listener
            joinAnalyticsListener = analyticsListener
        }
        items.add(content)
        return FeedPlayerViewHolder(content)
    }

    override fun getItemCount(): Int {
        return stories.size
    }

    override fun onBindViewHolder(holder: FeedPlayerViewHolder, position: Int) {
        holder.bind(stories[position] , feedConfiguration)
    }

    /**
     * Using the position as the view type gives every position its own type, so a holder is reused
     * only for the position it was created for. onCreateViewHolder therefore runs at least once
     * for each position shown, and items grows with it.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
