/*
 * Collects the player's button settings through builders: every option class except
 * PipButtonOption has a private constructor, so it can only be made by its nested Builder. Each
 * Builder starts with null (or, for the countdown, fixed) values and passes them unchanged to
 * build(). Setters return the builder through apply, so calls chain, and each setter replaces a
 * whole option rather than merging it with the previous one.
 */
package com.zendevia.common.player

import com.zendevia.common.Theme
import com.zendevia.common.widget.WidgetImage

/** The player's buttons: their icons (the SDK's own where none is given), and whether the video's caption shows. */
class PlayerUiOption private constructor(
    val videoDetailsOption: VideoDetailsOption,
    val closeButtonOption: CloseButtonOption,
    val muteButtonOption: MuteButtonOption,
    val playbackButtonOption: PlaybackButtonOption,
) {
    /** The icon of the button that sends the player to picture-in-picture mode (the SDK's own). */
    val pipButtonOption = PipButtonOption(null)

    /**
     * Each option starts as an empty build, so build() with no setter called still gives non-null
     * options whose icons are all null.
     */
    class Builder {
        private var videoDetailsOption = VideoDetailsOption.Builder().build()
        private var closeButtonOption = CloseButtonOption.Builder().build()
        private var muteButtonOption = MuteButtonOption.Builder().build()
        private var playbackButtonOption = PlaybackButtonOption.Builder().build()

        fun videoDetailsOption(option: VideoDetailsOption) = apply { videoDetailsOption = option }
        fun closeButtonOption(option: CloseButtonOption) = apply { closeButtonOption = option }
        fun muteButtonOption(option: MuteButtonOption) = apply { muteButtonOption = option }
        fun playbackButtonOption(option: PlaybackButtonOption) = apply { playbackButtonOption = option }
        // Builds from the current fields without resetting them, so the builder can be reused and
        // later builds reflect later setters.
        fun build() = PlayerUiOption(videoDetailsOption, closeButtonOption, muteButtonOption, playbackButtonOption)
    }
}

/**
 * showCaption stays null unless set, which keeps "not configured" apart from an explicit false.
 */
class VideoDetailsOption private constructor(val showCaption: Boolean?, val buttonIcon: WidgetImage?) {
    class Builder {
        private var showCaption: Boolean? = null
        private var buttonIcon: WidgetImage? = null

        fun showCaption(show: Boolean) = apply { showCaption = show }
        fun buttonIcon(icon: WidgetImage?) = apply { buttonIcon = icon }
        fun build() = VideoDetailsOption(showCaption, buttonIcon)
    }
}

class CloseButtonOption private constructor(val icon: WidgetImage?) {
    class Builder {
        private var icon: WidgetImage? = null

        fun icon(icon: WidgetImage?) = apply { this.icon = icon }
        fun build() = CloseButtonOption(icon)
    }
}

/**
 * Unlike the other options it has a public constructor and no builder; PlayerUiOption always
 * creates it with a null icon.
 */
class PipButtonOption(val icon: WidgetImage?)

/**
 * The two icons are independent, so either can be set while the other stays null.
 */
class MuteButtonOption private constructor(val muteIcon: WidgetImage?, val unmuteIcon: WidgetImage?) {
    class Builder {
        private var muteIcon: WidgetImage? = null
        private var unmuteIcon: WidgetImage? = null

        fun muteIcon(icon: WidgetImage?) = apply { muteIcon = icon }
        fun unmuteIcon(icon: WidgetImage?) = apply { unmuteIcon = icon }
        fun build() = MuteButtonOption(muteIcon, unmuteIcon)
    }
}

class PlaybackButtonOption private constructor(val playIcon: WidgetImage?, val pauseIcon: WidgetImage?) {
    class Builder {
        private var playIcon: WidgetImage? = null
        private var pauseIcon: WidgetImage? = null

        fun playIcon(icon: WidgetImage?) = apply { playIcon = icon }
        fun pauseIcon(icon: WidgetImage?) = apply { pauseIcon = icon }
        fun build() = PlaybackButtonOption(playIcon, pauseIcon)
    }
}

/** The countdown shown before a livestream starts: hidden or not, and its theme. */
class LivestreamCountDownOption private constructor(val isHidden: Boolean, val theme: Theme) {
    /**
     * Defaults to shown with Theme.DARK when a setter is not called.
     */
    class Builder {
        private var isHidden = false
        private var theme = Theme.DARK

        fun isHidden(hidden: Boolean) = apply { isHidden = hidden }
        fun theme(theme: Theme) = apply { this.theme = theme }
        fun build() = LivestreamCountDownOption(isHidden, theme)
    }
}
