/*
 * Shows a viewer count in a text view. The view stays hidden until the first count arrives from
 * the event flow passed to init.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.data.ViewerCountFlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** The title bar's count of a livestream's viewers, as its channel tells it; hidden until it does. */
class ViewerCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    fun init(events: Flow<LivestreamViewerCountEvent>, owner: LifecycleOwner) {
        isVisible = false
        // Collection runs in the owner's lifecycleScope and ends when the owner is destroyed. Each
        // count the collector passes on goes to setCount.
        owner.lifecycleScope.launch { events.collect(ViewerCountFlowCollector { setCount(it) }) }
    }

    /** Thousands and millions are shortened (1.2K, 3.4M). */
    fun setCount(count: Int) {
        // Checks the larger bound first: 1_234 passes 1.234 to the K string, 2_500_000 passes 2.5
        // to the M string, and 999 is formatted whole. Rounding is left to the string resources.
        text = when {
            count >= 1_000_000 -> context.getString(R.string.fw_livestream_player__viewer_count_m, count / 1_000_000.0)
            count >= 1_000 -> context.getString(R.string.fw_livestream_player__viewer_count_k, count / 1_000.0)
            else -> context.getString(R.string.fw_livestream_player__viewer_count, count)
        }
        isVisible = true
    }
}
