/*
 * MoreOptionsViewHelper decides from a feed element whether the option menu would have any entry.
 * MoreView is the button a caller shows or hides with that answer. The view sets its own icon and
 * TalkBack label when it is built. A caller must then call init to apply visibility and attach the
 * click action.
 */
package com.zendevia.player.common.widget.more

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.player.common.R
import com.zendevia.uikit.R as ImagesR

/** Whether an item's option menu has anything to offer: its share link, or its captions. */
class MoreOptionsViewHelper(private val isShareVisible: Boolean, private val isCaptionVisible: Boolean) {
    fun isMoreVisible(feedElement: FeedElement): Boolean {
        // Each element type yields its share link and subtitles. An ad carries no captions, so its
        // share link is paired with an empty list.
        val (shareUrl, subtitles) = when (feedElement) {
            is Video -> feedElement.shareUrl to feedElement.subtitles
            is BetweenVideoAd -> feedElement.shareUrl to emptyList()
            is Livestream -> feedElement.shareUrl to feedElement.subtitles
            is ShowroomLivestream -> feedElement.shareUrl to feedElement.subtitles
        }
        // && binds tighter than ||. Share off, captions on and one subtitle gives true. Both flags
        // off gives false whatever the element holds.
        return isShareVisible && shareUrl != null || isCaptionVisible && subtitles.isNotEmpty()
    }
}

/** The title bar's button that opens the option menu. */
class MoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {
    init {
        setImageResource(ImagesR.drawable.fw__ic_more)
        contentDescription = context.getString(R.string.fw_player_common__talkback_playback_moreinfo_btn)
    }

    /**
     * Visibility comes from the caller, typically from MoreOptionsViewHelper.isMoreVisible. Each
     * call replaces the previous click listener.
     */
    fun init(isVisible: Boolean, onClick: () -> Unit) {
        this.isVisible = isVisible
        setOnClickListener { onClick() }
    }
}
