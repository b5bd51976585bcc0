/*
 * Holds a feed's or story block's options as immutable groups, each made only through its builder
 * since every constructor is private. The group builders start with their values unset, except the
 * feed resource, and readers fill unset values from the defaults in the companion objects or their
 * own. ViewOptions.Builder gathers the groups, starting each from its own builder's empty build,
 * and build copies the current choices into a new object, so later builder changes do not reach
 * objects already built.
 */
package com.zendevia.viewoptions

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import com.zendevia.common.PlayerMode
import com.zendevia.common.ad.AdBadgeOption
import com.zendevia.common.ad.AdOption
import com.zendevia.common.cta.CtaDelay
import com.zendevia.common.cta.CtaDelayUnit
import com.zendevia.common.cta.CtaStyle
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.FeedTitlePosition
import com.zendevia.common.player.LivestreamCountDownOption
import com.zendevia.common.player.PlayerUiOption

/** How a feed or story block shows and plays: its source, layout, titles, player, ads and call to action. */
class ViewOptions private constructor(
    val layoutOption: LayoutOption,
    val titleOption: TitleOption,
    val playerOption: PlayerOption,
    val baseOption: BaseOption,
    val adBadgeOption: AdBadgeOption,
    val ctaOption: CtaOption,
    val adOption: AdOption,
) {
    /**
     * An unset group is never null: it is its builder's empty build, made when this builder is.
     */
    class Builder {
        private var layoutOption = LayoutOption.Builder().build()
        private var titleOption = TitleOption.Builder().build()
        private var playerOption = PlayerOption.Builder().build()
        private var baseOption = BaseOption.Builder().build()
        private var adBadgeOption = AdBadgeOption.Builder().build()
        private var ctaOption = CtaOption.Builder().build()
        private var adOption = AdOption.Builder().build()

        /**
         * Each setter replaces a whole group, the last call winning, and returns the builder for
         * chaining.
         */
        fun layoutOption(option: LayoutOption) = apply { layoutOption = option }
        fun titleOption(option: TitleOption) = apply { titleOption = option }
        fun playerOption(option: PlayerOption) = apply { playerOption = option }
        fun baseOption(option: BaseOption) = apply { baseOption = option }
        fun adBadgeOption(option: AdBadgeOption) = apply { adBadgeOption = option }
        fun ctaOption(option: CtaOption) = apply { ctaOption = option }
        fun adOption(option: AdOption) = apply { adOption = option }
        /**
         * Each call builds a new object sharing the same group instances, so one builder can give
         * several options.
         */
        fun build() = ViewOptions(layoutOption, titleOption, playerOption, baseOption, adBadgeOption, ctaOption, adOption)
    }
}

/** Where a feed's items come from. */
class BaseOption private constructor(val feedResource: FeedResource) {
    class Builder {
        /**
         * A feed with no resource set shows Discovery.
         */
        private var feedResource: FeedResource = FeedResource.Discovery

        fun feedResource(resource: FeedResource) = apply { feedResource = resource }
        fun build() = BaseOption(feedResource)
    }
}

/** A feed's layout; sizes in pixels. Unset values take the feed's defaults. */
class LayoutOption private constructor(
    val feedLayout: FeedLayout?,
    val columnCount: Int?,
    val itemSpacing: Int?,
    val playIconWidth: Int?,
    val showPlayIcon: Boolean?,
    val roundedCorner: Boolean?,
    val roundedCornerRadius: Int?,
    val feedTitlePosition: FeedTitlePosition?,
    val backgroundColor: Int?,
) {
    /**
     * All nine values start unset; setters take non-null values, so a value once set on a builder
     * can be replaced but not made unset again.
     */
    class Builder {
        private var feedLayout: FeedLayout? = null
        private var columnCount: Int? = null
        private var itemSpacing: Int? = null
        private var playIconWidth: Int? = null
        private var showPlayIcon: Boolean? = null
        private var roundedCorner: Boolean? = null
        private var roundedCornerRadius: Int? = null
        private var feedTitlePosition: FeedTitlePosition? = null
        private var backgroundColor: Int? = null

        fun feedLayout(layout: FeedLayout) = apply { feedLayout = layout }
        /**
         * Read only for GRID; the feed view falls back to two columns.
         */
        fun columnCount(count: Int) = apply { columnCount = count }
        /**
         * Pixels the feed view's decoration puts on every side of each item, so two neighbours end
         * up twice this apart; unset means none.
         */
        fun itemSpacing(spacing: Int) = apply { itemSpacing = spacing }
        /**
         * Unset, a reader can fall back to DEFAULT_PLAY_ICON_WIDTH_IN_DP, which is in dp rather
         * than pixels.
         */
        fun playIconWidth(width: Int) = apply { playIconWidth = width }
        fun showPlayIcon(show: Boolean) = apply { showPlayIcon = show }
        fun roundedCorner(rounded: Boolean) = apply { roundedCorner = rounded }
        /**
         * A radius in pixels, stored whether or not roundedCorner is set.
         */
        fun roundedCornerRadius(radius: Int) = apply { roundedCornerRadius = radius }
        fun feedTitlePosition(position: FeedTitlePosition) = apply { feedTitlePosition = position }
        /**
         * A colour int; the feed view applies it to its own background only when set.
         */
        fun backgroundColor(color: Int) = apply { backgroundColor = color }
        fun build() = LayoutOption(
            feedLayout, columnCount, itemSpacing, playIconWidth, showPlayIcon, roundedCorner, roundedCornerRadius,
            feedTitlePosition, backgroundColor,
        )
    }

    /**
     * Defaults for unset values, for code that reads these options.
     */
    companion object {
        const val DEFAULT_PLAY_ICON_WIDTH_IN_DP = 36
        val DEFAULT_FEED_TITLE_POSITION = FeedTitlePosition.NESTED
    }
}

/** The items' titles: shown or not, and their text and background. */
class TitleOption private constructor(
    val showFeedTitle: Boolean?,
    val feedTitleTextTypeface: Typeface?,
    val feedTitleTextSize: Int?,
    val feedTitleTextColor: Int?,
    val feedTitleTextNumberOfLines: Int?,
    val feedTitleTextPadding: Int?,
    val feedTitleBackgroundDrawable: GradientDrawable?,
    val feedTitleBackgroundColor: Int?,
) {
    /**
     * Every title value starts unset; readers can fill in the typeface and background from the
     * defaults below.
     */
    class Builder {
        private var showFeedTitle: Boolean? = null
        private var feedTitleTextTypeface: Typeface? = null
        private var feedTitleTextSize: Int? = null
        private var feedTitleTextColor: Int? = null
        private var feedTitleTextNumberOfLines: Int? = null
        private var feedTitleBackgroundDrawable: GradientDrawable? = null
        private var feedTitleBackgroundColor: Int? = null

        fun showFeedTitle(show: Boolean) = apply { showFeedTitle = show }
        fun feedTitleTextTypeface(typeface: Typeface) = apply { feedTitleTextTypeface = typeface }
        fun feedTitleTextSize(size: Int) = apply { feedTitleTextSize = size }
        fun feedTitleTextColor(color: Int) = apply { feedTitleTextColor = color }
        fun feedTitleTextNumberOfLines(lines: Int) = apply { feedTitleTextNumberOfLines = lines }
        /**
         * The drawable given is stored itself, so changing it later changes what readers get.
         */
        fun feedTitleBackgroundDrawable(drawable: GradientDrawable) = apply { feedTitleBackgroundDrawable = drawable }
        fun feedTitleBackgroundColor(color: Int) = apply { feedTitleBackgroundColor = color }
        fun build() = TitleOption(
            showFeedTitle, feedTitleTextTypeface, feedTitleTextSize, feedTitleTextColor, feedTitleTextNumberOfLines, null,
            feedTitleBackgroundDrawable, feedTitleBackgroundColor,
        )
    }

    companion object {
        /**
         * Typeface.DEFAULT, shared by every reader.
         */
        val DEFAULT_FEED_TITLE_TYPEFACE: Typeface = Typeface.DEFAULT

        /** A new drawable on each read (a title's corners are set on it): clear at the top, darker at the bottom. */
        val DEFAULT_FEED_TEXT_BACKGROUND_DRAWABLE: GradientDrawable
            get() = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(Color.TRANSPARENT, 0x99000000.toInt()))
    }
}

/** The player opened from a feed, and the feed's muted autoplay preview. */
class PlayerOption private constructor(
    val playerMode: PlayerMode?,
    val enablePipMode: Boolean?,
    val showShareButton: Boolean?,
    val showFireworkLogo: Boolean?,
    val autoPlayOnComplete: Boolean?,
    val showMuteButton: Boolean?,
    val showPlayPauseButtonInReplay: Boolean?,
    val sdkHandleCtaButtonClick: Boolean?,
    val logoConfig: LogoConfig?,
    val playerUiOption: PlayerUiOption?,
    val livestreamCountDownOption: LivestreamCountDownOption?,
    val shareBaseUrl: String?,
    val autoplay: Boolean?,
) {
    /**
     * All thirteen values start unset.
     */
    class Builder {
        private var playerMode: PlayerMode? = null
        private var enablePipMode: Boolean? = null
        private var showShareButton: Boolean? = null
        private var showFireworkLogo: Boolean? = null
        private var autoPlayOnComplete: Boolean? = null
        private var showMuteButton: Boolean? = null
        private var showPlayPauseButtonInReplay: Boolean? = null
        private var sdkHandleCtaButtonClick: Boolean? = null
        private var logoConfig: LogoConfig? = null
        private var playerUiOption: PlayerUiOption? = null
        private var livestreamCountDownOption: LivestreamCountDownOption? = null
        private var shareBaseUrl: String? = null
        /**
         * The feed view turns autoplay on only for an explicit true, so unset means off.
         */
        private var autoplay: Boolean? = null

        fun playerMode(mode: PlayerMode) = apply { playerMode = mode }
        fun enablePipMode(enable: Boolean) = apply { enablePipMode = enable }
        fun showShareButton(show: Boolean) = apply { showShareButton = show }
        fun showFireworkLogo(show: Boolean) = apply { showFireworkLogo = show }
        fun autoPlayOnComplete(autoPlay: Boolean) = apply { autoPlayOnComplete = autoPlay }
        fun showMuteButton(show: Boolean) = apply { showMuteButton = show }
        fun showPlayPauseButtonInReplay(show: Boolean) = apply { showPlayPauseButtonInReplay = show }
        fun sdkHandleCtaButtonClick(handle: Boolean) = apply { sdkHandleCtaButtonClick = handle }
        /**
         * DEFAULT_LOGO_CONFIG below is NoLogo, whose showLogo is false.
         */
        fun logoConfig(config: LogoConfig) = apply { logoConfig = config }
        fun playerUiOption(option: PlayerUiOption) = apply { playerUiOption = option }
        fun livestreamCountDownOption(option: LivestreamCountDownOption) = apply { livestreamCountDownOption = option }
        /**
         * Stored as given, with no check of its form.
         */
        fun shareBaseUrl(url: String) = apply { shareBaseUrl = url }

        /** Whether the feed plays its current item, muted, in place of its thumbnail. */
        fun autoplay(enable: Boolean) = apply { autoplay = enable }
        /**
         * Passes the values in constructor order; swapping two Booleans here would still compile,
         * so the order must match the constructor's.
         */
        fun build() = PlayerOption(
            playerMode, enablePipMode, showShareButton, showFireworkLogo, autoPlayOnComplete, showMuteButton,
            showPlayPauseButtonInReplay, sdkHandleCtaButtonClick, logoConfig, playerUiOption, livestreamCountDownOption,
            shareBaseUrl, autoplay,
        )
    }

    /**
     * Built once, when the companion is first used, and shared by every reader: the fit mode, no
     * logo, and the UI and countdown options of empty builders.
     */
    companion object {
        val DEFAULT_PLAYER_MODE = PlayerMode.FIT_MODE
        val DEFAULT_LOGO_CONFIG: LogoConfig = LogoConfig.NoLogo
        val DEFAULT_PLAYER_UI_OPTION = PlayerUiOption.Builder().build()
        val DEFAULT_LIVESTREAM_COUNT_DOWN_OPTION = LivestreamCountDownOption.Builder().build()
    }
}

/** The player's call-to-action button: when it shows and is highlighted, and its width. */
class CtaOption private constructor(
    val ctaDelay: CtaDelay?,
    val ctaStyle: CtaStyle,
    val ctaHighlightDelay: CtaDelay?,
    val ctaMode: CtaMode?,
) {
    enum class CtaMode { COMPACT, FULL_WIDTH, SIZE_TO_FIT }

    /**
     * Delays and mode start unset; readers can take the delay unit and mode defaults from the
     * companion.
     */
    class Builder {
        private var ctaDelay: CtaDelay? = null
        private var ctaHighlightDelay: CtaDelay? = null
        private var ctaMode: CtaMode? = null

        fun ctaDelay(delay: CtaDelay) = apply { ctaDelay = delay }
        fun ctaHighlightDelay(delay: CtaDelay) = apply { ctaHighlightDelay = delay }
        fun ctaMode(mode: CtaMode) = apply { ctaMode = mode }
        fun build() = CtaOption(ctaDelay, CtaStyle(), ctaHighlightDelay, ctaMode)
    }

    /**
     * SECONDS as the delay unit and FULL_WIDTH as the mode when none is set.
     */
    companion object {
        val DEFAULT_CTA_DELAY_UNIT_TYPE = CtaDelayUnit.SECONDS
        val DEFAULT_CTA_MODE = CtaMode.FULL_WIDTH
    }
}
