/*
 * Binds one feed element into a RecyclerView cell whose concrete views come from a subclass
 * through the abstract getters. bind is the entry point. It wires click and accessibility
 * handling, clips the player view and calls bindContent. It then sizes the play icon and runs
 * bindBadges, the content description and bindOverlay, in that order. bindContent picks one of two
 * states from isActive: a thumbnail with a caption, or a muted autoplay video. The active path
 * releases the shared AutoplayPlayerManager's current player before creating and storing a new
 * one.
 */
package com.zendevia.videofeed.internal.adapters

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedTitlePosition
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.common.PlayTriggerType
import com.zendevia.player.common.videoPlayer.LightVideoPlayerView
import com.zendevia.player.common.widget.adbadge.AdBadgeView
import com.zendevia.player.common.widget.livebadge.LiveBadgeView
import com.zendevia.player.common.widget.livebadge.LiveBadgeView.BadgeType
import com.zendevia.uikit.FireworkImageView
import com.zendevia.uikit.toPlayable
import com.zendevia.utility.setOnSingleClick
import com.zendevia.videofeed.R
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.TitleOption
import com.zendevia.viewoptions.ViewOptions
import kotlin.math.min

/**
 * All binding logic below reaches views only through the abstract getters. onClicked and
 * onAccessibilityFocused are adapter callbacks that receive the item or view together with its
 * position.
 */
internal abstract class FeedItemViewHolder(
    view: View,
    val imageLoader: ImageLoader,
    val autoplayPlayerManager: AutoplayPlayerManager,
    val viewOptions: ViewOptions,
    val parentScopeId: String,
    val onClicked: (FeedItem, Int) -> Unit,
    val onAccessibilityFocused: (View, Int) -> Unit
) : RecyclerView.ViewHolder(view) {

    companion object {
        // No-op listener; makes the overlay consume clicks
        fun ignoreClick(view: View) {}
    }

    /**
     * The click listener and accessibility delegate capture this feedItem and position, so both
     * are rebuilt on every bind rather than reused from an earlier one.
     */
    fun bind(feedItem: FeedItem, position: Int) {
        getContainer().setOnSingleClick(
            ItemClickListener(
                viewHolder = this,
                feedItem = feedItem,
                position = position
            )
        )

        // apply rounded corner and radius
        if (viewOptions.layoutOption.roundedCorner == true) {
            // Radius falls back to 5 when rounded corners are on but no radius is configured.
            val outlineProvider = RadiusOutlineProvider(
                viewOptions.layoutOption.roundedCornerRadius ?: 5
            )
            getVideoPlayerView().outlineProvider = outlineProvider
            getVideoPlayerView().clipToOutline = true
        }

        bindContent(feedItem)

        // setup play icon visibility and size
        val showPlayIcon: Boolean? = viewOptions.layoutOption.showPlayIcon
        val playIconWidth = viewOptions.layoutOption.playIconWidth
            ?: LayoutOption.DEFAULT_PLAY_ICON_WIDTH_IN_DP
        // Only a GRID layout uses columnCount (default 1); every other layout counts as one
        // column.
        val columns = if (viewOptions.layoutOption.feedLayout == FeedLayout.GRID) {
            viewOptions.layoutOption.columnCount ?: 1
        } else {
            1
        }
        val itemSpacing = viewOptions.layoutOption.itemSpacing ?: 0
        // Example: 3 columns, spacing 8, screen 1080 px gives itemSpacingWithColumns = 16, and the
        // cap is 1080 / 3 - 16 = 344. So iconWidth = min(playIconWidth, 344).
        val itemSpacingWithColumns = (columns - 1) * itemSpacing
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val iconWidth =
            min(playIconWidth, (screenWidth / columns - itemSpacingWithColumns))
        // Null counts as shown; only an explicit false hides the icon.
        if (showPlayIcon != false) {
            getPlayIcon().visibility = View.VISIBLE
            // Layout params are touched only when the width differs, so an unchanged rebind
            // triggers no requestLayout.
            if (getPlayIcon().layoutParams.width != iconWidth) {
                getPlayIcon().layoutParams.width = iconWidth
                getPlayIcon().layoutParams.height = iconWidth
                getPlayIcon().requestLayout()
            }
        } else {
            getPlayIcon().visibility = View.GONE
        }

        // Runs after bindContent, so its visibility writes for the live and ad badges are the ones
        // left in effect.
        bindBadges(feedItem)

        // set content description
        itemView.contentDescription = when (feedItem.element) {
            is Livestream -> {
                "${feedItem.element.caption}" + itemView.context.getString(
                    R.string.fw_video_feed__talkback_livestream
                )
            }

            is ShowroomLivestream -> {
                "${feedItem.element.caption}" + itemView.context.getString(
                    R.string.fw_video_feed__talkback_showroom
                )
            }

            is Video,
            is BetweenVideoAd -> {
                "${feedItem.element.caption}" + itemView.context.getString(
                    R.string.fw_video_feed__talkback_video
                )
            }
        }

        // Replaces any delegate from an earlier bind so focus reports carry the current position.
        ViewCompat.setAccessibilityDelegate(
            itemView,
            AccessibilityFocusDelegate(
                viewHolder = this,
                position = position
            )
        )

        bindOverlay(feedItem)
    }

    /**
     * Inactive shows the thumbnail and hides the player. Active hides the thumbnail with
     * INVISIBLE, so it keeps its layout space, and plays autoplay video in the player view.
     */
    fun bindContent(feedItem: FeedItem) {
        getVideoPlayerView().visibility = if (feedItem.isActive) {
            View.VISIBLE
        } else {
            View.GONE
        }
        getThumbnail().visibility = if (feedItem.isActive) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        getLiveBadge().visibility = if (feedItem.isActive) {
            View.GONE
        } else {
            View.VISIBLE
        }
        getAdBadgeView().visibility = if (feedItem.isActive) View.GONE else View.VISIBLE

        // Apply custom feed title and show video title/caption
        if (!(feedItem.isActive)) {
            // Whichever title slot is not used is set GONE, so only one title shows.
            when (viewOptions.layoutOption.feedTitlePosition
                ?: LayoutOption.DEFAULT_FEED_TITLE_POSITION) {
                FeedTitlePosition.STACKED -> {
                    bindTitle(getStackedTitle(), feedItem)
                    getNestedTitle().visibility = View.GONE
                }

                FeedTitlePosition.NESTED -> {
                    bindTitle(getNestedTitle(), feedItem)
                    getStackedTitle().visibility = View.GONE
                }
            }
            // load poster image url
            val image = getThumbnail()
            image.setImageLoader(imageLoader)
            val roundedCorner: Boolean = viewOptions.layoutOption.roundedCorner ?: false
            val roundedCornerRadius = viewOptions.layoutOption.roundedCornerRadius ?: 5
            val feedTitlePosition =
                viewOptions.layoutOption.feedTitlePosition ?: LayoutOption.DEFAULT_FEED_TITLE_POSITION
            // Reads the stacked title's text after bindTitle above has set it, so this check
            // depends on that order. A nested title or a blank stacked title sets radiusOutline to
            // true for TitleOutlineProvider.
            val isStackedTitleTextEmpty =
                getStackedTitle().text.isBlank() && feedTitlePosition == FeedTitlePosition.STACKED
            val isNestedTitle = (feedTitlePosition == FeedTitlePosition.NESTED)
            val radiusOutline = (isNestedTitle || isStackedTitleTextEmpty)

            if (roundedCorner) {
                val outlineProvider = TitleOutlineProvider(radiusOutline, roundedCornerRadius)

                image.outlineProvider = outlineProvider
                image.clipToOutline = true
            }

            // The radius is passed to the loader whether or not rounded corners are enabled.
            image.load(feedItem.element.posterUrl, null, roundedCornerRadius)
        } else {
            // Auto-play the video
            val autoPlayPlayable = when (val element = feedItem.element) {
                is Livestream -> {
                    // A livestream in REPLAY plays its own stream; in any other status its trailer
                    // plays instead.
                    when (element.status) {
                        LivestreamStatus.REPLAY -> {
                            element.toPlayable()
                        }

                        else -> {
                            element.trailer.toPlayable()
                        }
                    }
                }

                is ShowroomLivestream -> {
                    when (element.status) {
                        LivestreamStatus.REPLAY -> {
                            // check throws IllegalStateException when replay is disabled. Any
                            // non-REPLAY showroom throws through error(), so such items must never
                            // reach the active state.
                            check(element.replayEnabled) { "Showroom has no replay and should not be auto played" }
                            element.toPlayable()
                        }

                        else -> {
                            error("Showroom has no trailer and should not be in the feed to be auto played")
                        }
                    }
                }

                is Video -> {
                    element.toPlayable()
                }

                is BetweenVideoAd -> {
                    element.toPlayable()
                }
            }.copy(
                muted = true,
                triggerType = PlayTriggerType.AUTO_PLAY
            )
            // The playable is copied with muted = true and trigger AUTO_PLAY. The previous
            // autoplay player is released before a new one is created for this playable's id, and
            // the new one is stored in the manager.
            autoplayPlayerManager.releaseAutoPlayPlayer()
            val autoPlayPlayer =
                autoplayPlayerManager.playerFactory.getNewAutoPlayPlayer(autoPlayPlayable.id)
            autoplayPlayerManager.autoPlayPlayer = autoPlayPlayer
            getVideoPlayerView().init(parentScopeId, autoPlayPlayer)
            // The player is muted directly as well as through the playable's muted flag.
            autoPlayPlayer.mute()
            getVideoPlayerView().prepare(autoPlayPlayable, true)

            when (viewOptions.layoutOption.feedTitlePosition
                ?: LayoutOption.DEFAULT_FEED_TITLE_POSITION) {
                // The stacked title is still bound but made INVISIBLE, so it keeps its space while
                // the video plays; the nested title is removed entirely.
                FeedTitlePosition.STACKED -> {
                    bindTitle(getStackedTitle(), feedItem)
                    getStackedTitle().visibility = View.INVISIBLE
                    getNestedTitle().visibility = View.GONE
                }

                FeedTitlePosition.NESTED -> {
                    getStackedTitle().visibility = View.GONE
                    getNestedTitle().visibility = View.GONE
                }
            }
        }
    }

    /**
     * Visibility follows showOverlay alone. The listener is attached even when the overlay is
     * GONE.
     */
    fun bindOverlay(feedItem: FeedItem) {
        getOverlayView().visibility = if (feedItem.showOverlay) View.VISIBLE else View.GONE
        getOverlayView().setOnClickListener(::ignoreClick)
    }

    /**
     * When showFeedTitle is false only visibility changes, so text, style and background from an
     * earlier bind stay on the view.
     */
    fun bindTitle(tv: TextView, feedItem: FeedItem) {
        val showFeedTitle = viewOptions.titleOption.showFeedTitle ?: true

        tv.visibility = if (showFeedTitle) {
            View.VISIBLE
        } else {
            View.GONE
        }

        if (showFeedTitle) {
            tv.text = feedItem.element.caption
            tv.typeface = viewOptions.titleOption.feedTitleTextTypeface ?: TitleOption.DEFAULT_FEED_TITLE_TYPEFACE
            viewOptions.titleOption.feedTitleTextSize?.let {
                // The configured size is truncated to whole pixels and applied as raw px, not sp.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toInt().toFloat())
            }
            tv.setTextColor(viewOptions.titleOption.feedTitleTextColor ?: Color.WHITE)
            // Falls back to 2 lines and white text when not configured.
            tv.setLines(viewOptions.titleOption.feedTitleTextNumberOfLines ?: 2)
            tv.gravity = Gravity.CENTER_VERTICAL
            viewOptions.titleOption.feedTitleTextPadding?.let {
                val padding = it.toInt()
                tv.setPadding(padding, padding, padding, padding)
            }
            // Background precedence: the explicit drawable, then a GradientDrawable filled with
            // the configured color, then the default. A blank caption gets no background at all.
            var backgroundDrawable =
                if (tv.text.isNotBlank()) {
                    val feedTitleBackgroundDrawable =
                        viewOptions.titleOption.feedTitleBackgroundDrawable
                    var backgroundColorDrawable =
                        viewOptions.titleOption.feedTitleBackgroundColor
                            ?.let {
                                GradientDrawable().apply {
                                    setColor(it.toInt())
                                }
                            }
                    feedTitleBackgroundDrawable
                        ?: backgroundColorDrawable
                        ?: TitleOption.DEFAULT_FEED_TEXT_BACKGROUND_DRAWABLE
                } else {
                    null
                }

            if (
                viewOptions.layoutOption.roundedCorner == true &&
                backgroundDrawable != null
            ) {
                val cornerRadius =
                    (viewOptions.layoutOption.roundedCornerRadius ?: 5).toFloat()
                // Apply rounded corners only to the bottom
                backgroundDrawable.apply {
                    // cornerRadii holds four x/y pairs in the order top-left, top-right,
                    // bottom-right, bottom-left. Example: radius 5 gives [0,0,0,0,5,5,5,5], so the
                    // top stays square. This mutates the drawable instance chosen above.
                    this.cornerRadii =
                        floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
                }
            }

            tv.background =
                backgroundDrawable
        }
    }

    fun bindBadges(feedItem: FeedItem) {
        // These showOverlay-based values are provisional; the live badge keeps its value, but the
        // ad badge is overwritten at the end of this method.
        getLiveBadge().visibility = if (feedItem.showOverlay) View.GONE else View.VISIBLE
        getAdBadgeView().visibility = if (feedItem.showOverlay) View.GONE else View.VISIBLE

        val livestreamStatus = when (val element = feedItem.element) {
            is Livestream -> element.status
            is ShowroomLivestream -> element.status
            else -> null
        }

        // Only LIVE and REPLAY map to visible badge types. Any other livestream status, and every
        // non-livestream element, gets None.
        val badgeType = when (livestreamStatus) {
            LivestreamStatus.LIVE -> BadgeType.Live
            LivestreamStatus.REPLAY -> BadgeType.Replay
            else -> BadgeType.None
        }

        getLiveBadge().setBadgeType(badgeType)

        // Needs both a BetweenVideoAd element and an explicit true option; a null option counts as
        // off.
        val shouldShowAdBadge =
            (feedItem.element is BetweenVideoAd) &&
                viewOptions.adBadgeOption.adBadgeShowOnThumbnails == true
        if (shouldShowAdBadge) {
            getAdBadgeView().init(parentScopeId)
        }

        // This final write replaces the showOverlay-based value set at the top, so the ad badge
        // depends only on shouldShowAdBadge.
        getAdBadgeView().visibility = if (shouldShowAdBadge) View.VISIBLE else View.GONE
    }

    /**
     * The getters are called repeatedly within one bind instead of being cached here, so each must
     * return the same view every time.
     */
    abstract fun getContainer(): ConstraintLayout

    abstract fun getVideoPlayerView(): LightVideoPlayerView

    abstract fun getPlayIcon(): ImageView

    abstract fun getThumbnail(): FireworkImageView

    abstract fun getStackedTitle(): TextView

    abstract fun getNestedTitle(): TextView

    abstract fun getLiveBadge(): LiveBadgeView

    abstract fun getAdBadgeView(): AdBadgeView

    abstract fun getOverlayView(): View
}
