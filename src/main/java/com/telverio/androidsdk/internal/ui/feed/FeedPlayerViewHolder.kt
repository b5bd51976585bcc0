/*
 * ViewHolder whose item view is the ContentPlayer itself, cast to View; bind forwards the story
 * and player configuration straight to that player.
 */
package com.telverio.androidsdk.internal.ui.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telverio.androidsdk.PlayerConfiguration
import com.telverio.androidsdk.internal.ui.feed.content.ContentPlayer
import com.telverio.androidsdk.internal.ui.feed.model.FeedValue

internal class FeedPlayerViewHolder(
    val content: ContentPlayer
) : RecyclerView.ViewHolder(content as View) {

    fun bind(story: FeedValue , config: PlayerConfiguration) {
        content.bind(story , config)
    }
}
