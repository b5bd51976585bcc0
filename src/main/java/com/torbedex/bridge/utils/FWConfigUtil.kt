/*
 * Turns a bridge-side video feed description (FWVideoFeedPropsModel), plus a few process-wide
 * values from FWGlobalDataUtil, into a ViewOptions.Builder for the video SDK.
 * generateViewOptionsBuilder starts from a set of default sub-option builders. It then walks the
 * model section by section: feed source, layout mode, feed styling, title, play icon, ad badge,
 * player behaviour, CTA timing, button icons, ads, logo and livestream countdown. Each setting is
 * written only when the model supplies a usable value, so anything absent keeps the default from
 * the builder. Nested options are built into their parents before the outer ones, and the seven
 * top-level options are built last into a fresh ViewOptions.Builder.
 */
package com.torbedex.bridge.utils

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable

import com.zendevia.common.PlayerMode
import com.zendevia.common.Theme
import com.zendevia.common.ad.AdBadgeOption
import com.zendevia.common.ad.AdBadgeTextType
import com.zendevia.common.ad.AdOption
import com.zendevia.common.cta.CtaDelay
import com.zendevia.common.cta.CtaDelayUnit
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.FeedTitlePosition
import com.zendevia.common.player.CloseButtonOption
import com.zendevia.common.player.LivestreamCountDownOption
import com.zendevia.common.player.MuteButtonOption
import com.zendevia.common.player.PlaybackButtonOption
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.common.player.VideoDetailsOption
import com.zendevia.common.widget.WidgetImage
import com.zendevia.viewoptions.BaseOption
import com.zendevia.viewoptions.CtaOption
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.LogoConfig
import com.zendevia.viewoptions.PlayerOption
import com.zendevia.viewoptions.TitleOption
import com.zendevia.viewoptions.ViewOptions
import com.torbedex.bridge.FWInitializationProvider
import com.torbedex.bridge.models.FWAdConfigurationModel
import com.torbedex.bridge.models.FWButtonInfoModel
import com.torbedex.bridge.models.FWFontInfoModel
import com.torbedex.bridge.models.FWVideoFeedPropsModel
import com.torbedex.bridge.models.enums.FWAppearanceMode
import com.torbedex.bridge.models.enums.FWBadgeTextType
import com.torbedex.bridge.models.enums.FWCtaDelayType
import com.torbedex.bridge.models.enums.FWGradientDrawableOrientation
import com.torbedex.bridge.models.enums.FWPlayerStyle
import com.torbedex.bridge.models.enums.FWSystemTypeface
import com.torbedex.bridge.models.enums.FWVideoCompleteAction
import com.torbedex.bridge.models.enums.FWVideoFeedMode
import com.torbedex.bridge.models.enums.FWVideoFeedSource
import com.torbedex.bridge.models.enums.FWVideoFeedTitlePosition
import com.torbedex.bridge.models.enums.FWVideoPlayerCTAWidth
import com.torbedex.bridge.models.enums.FWVideoPlayerLogoOption

/**
 * Singleton with no fields of its own; each call creates new builders, and the only outside state
 * it reads is FWGlobalDataUtil and the resumed activity held by FWInitializationProvider.
 */
internal object FWConfigUtil {

    /**
     * When either argument is null, returns a bare ViewOptions.Builder, so none of the defaults
     * from the helper methods below (such as the 36 dp play icon) apply. Otherwise it returns a
     * builder with all seven top-level options set, and the caller still has to call build on it.
     */
    fun generateViewOptionsBuilder(
        context: Context?,
        videoFeedPropsModel: FWVideoFeedPropsModel?
    ): ViewOptions.Builder {
        // The context is needed for dp and sp conversion, font assets and drawable lookup, so
        // nothing can be resolved without it.
        if (context == null) {
            return ViewOptions.Builder()
        }

        if (videoFeedPropsModel == null) {
            return ViewOptions.Builder()
        }

        // Every sub-builder is created up front so each section below can write into it
        // independently, and the final return can build each one whether or not the model touched
        // it.
        val layoutOptionBuilder: LayoutOption.Builder = getDefaultLayoutOptionBuilder()

        val titleOptionBuilder: TitleOption.Builder = getDefaultTitleOptionBuilder()
        val playerOptionBuilder: PlayerOption.Builder = getDefaultPlayerOptionBuilder()

        val playerUiOptionBuilder: PlayerUiOption.Builder = getDefaultPlayerUiOptionBuilder()
        val videoDetailsBuilder: VideoDetailsOption.Builder = getDefaultVideoDetailsOptionBuilder()
        val closeButtonBuilder: CloseButtonOption.Builder = getDefaultCloseButtonOptionBuilder()
        val muteButtonOptionBuilder: MuteButtonOption.Builder = getDefaultMuteButtonOptionBuilder()
        val playbackButtonBuilder: PlaybackButtonOption.Builder =
            getDefaultPlaybackButtonOptionBuilder()

        val baseOptionBuilder: BaseOption.Builder = getDefaultBaseOptionBuilder()
        val adBadgeOptionBuilder: AdBadgeOption.Builder = getDefaultAdBadgeOptionBuilder()
        val ctaOptionBuilder: CtaOption.Builder = getDefaultCtaOptionBuilder()
        val adOptionBuilder: AdOption.Builder = getDefaultAdOptionBuilder()

        val livestreamCountDownOptionBuilder: LivestreamCountDownOption.Builder =
            getDefaultPlayerCountdownTimerOptionBuilder()

        // After the null check above the model is non-null, so this block always runs; the lambda
        // parameter shadows the outer name with the non-null value.
        videoFeedPropsModel.let { videoFeedPropsModel ->
            when (videoFeedPropsModel.source) {
                // Selects the feed resource. Every source except Discover, ShareUrl and
                // SingleContent needs a channel, and when the id a branch needs is null, no feed
                // resource is set at all.
                FWVideoFeedSource.Discover -> {
                    baseOptionBuilder.feedResource(
                        FeedResource.Discovery
                    )
                }

                FWVideoFeedSource.Channel -> {
                    videoFeedPropsModel.channel?.let { channel ->
                        baseOptionBuilder.feedResource(FeedResource.Channel(channel = channel))
                    }
                }

                // Channel and playlist must both be non-null; if either is missing, a playlist
                // source ends up with no feed resource.
                FWVideoFeedSource.Playlist -> {
                    videoFeedPropsModel.channel?.let { channel ->
                        videoFeedPropsModel.playlist?.let { playlist ->
                            baseOptionBuilder.feedResource(
                                FeedResource.Playlist(
                                    channel = channel,
                                    playlist = playlist
                                )
                            )
                        }
                    }
                }

                // A missing parameter map becomes an empty HashMap, so a channel alone is enough
                // to produce a dynamic content feed.
                FWVideoFeedSource.DynamicContent -> {
                    videoFeedPropsModel.channel?.let { channel ->
                        baseOptionBuilder.feedResource(
                            FeedResource.DynamicContent(
                                channel = channel,
                                dynamicContent = videoFeedPropsModel.dynamicContentParameters
                                    ?: HashMap()
                            )
                        )
                    }
                }

                // Playlist groups set nothing here, leaving the base option without a feed
                // resource.
                FWVideoFeedSource.PlaylistGroup -> {
                }

                FWVideoFeedSource.HashtagPlaylist -> {
                    videoFeedPropsModel.channel?.let { channel ->
                        val hashtagFilterExpression = videoFeedPropsModel.hashtagFilterExpression
                        // A null, empty or whitespace-only expression falls back to a plain
                        // channel feed instead of a hashtag feed; for example "  " yields
                        // FeedResource.Channel.
                        if (!hashtagFilterExpression.isNullOrBlank()) {
                            baseOptionBuilder.feedResource(
                                FeedResource.ChannelHashtag(
                                    channel = channel,
                                    hashtagFilterExpression
                                )
                            )
                        } else {
                            baseOptionBuilder.feedResource(
                                FeedResource.Channel(channel = channel)
                            )
                        }
                    }
                }

                // A null product list is passed as an empty list rather than skipping the
                // resource.
                FWVideoFeedSource.Sku -> {
                    videoFeedPropsModel.channel?.let { channel ->
                        baseOptionBuilder.feedResource(
                            FeedResource.Sku(
                                channel = channel,
                                products = videoFeedPropsModel.productIds ?: emptyList()
                            )
                        )
                    }
                }

                FWVideoFeedSource.ShareUrl -> {
                    videoFeedPropsModel.shareUrl?.let { shareUrl ->
                        baseOptionBuilder.feedResource(
                            FeedResource.ShareUrl(
                                shareUrl = shareUrl
                            )
                        )
                    }
                }

                FWVideoFeedSource.SingleContent -> {
                    videoFeedPropsModel.contentId?.let { contentId ->
                        baseOptionBuilder.feedResource(
                            FeedResource.SingleContent(
                                contentId
                            )
                        )
                    }
                }

                else -> {}
            }

            // A null or unlisted mode keeps the layout builder's default feed layout.
            when (videoFeedPropsModel.mode) {
                FWVideoFeedMode.Row -> {
                    layoutOptionBuilder.feedLayout(FeedLayout.HORIZONTAL)
                }

                FWVideoFeedMode.Column -> {
                    layoutOptionBuilder.feedLayout(FeedLayout.VERTICAL)
                }

                FWVideoFeedMode.Grid -> {
                    layoutOptionBuilder.feedLayout(FeedLayout.GRID)
                }

                else -> {}
            }

            // Blank color strings are skipped; only non-blank ones reach FWColorUtil.parseColor.
            videoFeedPropsModel.videoFeedConfiguration?.backgroundColor
                ?.takeIf { it.isNotBlank() }?.let { backgroundColor ->
                    layoutOptionBuilder.backgroundColor(FWColorUtil.parseColor(backgroundColor))
                }

            // A radius of 0 still switches rounding on, with a zero-pixel radius, while a negative
            // radius leaves rounding untouched. The value is in dp and is converted with the
            // caller's context.
            videoFeedPropsModel.videoFeedConfiguration?.cornerRadius?.let { cornerRadius ->
                if (cornerRadius >= 0) {
                    layoutOptionBuilder
                        .roundedCorner(true)
                        .roundedCornerRadius(
                            FWCommonUtil.dpToPx(cornerRadius, context)
                        )
                }
            }

            videoFeedPropsModel.videoFeedConfiguration?.let { videoFeedConfiguration ->

                videoFeedConfiguration.title?.let { title ->
                    val hidden = title.hidden
                    val textColor = title.textColor
                    val fontSize = title.fontSize
                    val numberOfLines = title.numberOfLines
                    val backgroundColor = title.backgroundColor
                    val backgroundDrawable = title.gradientDrawable
                    // Resolved before the checks, so a null fontInfo just yields a null typeface
                    // and the typeface setter below is skipped.
                    val typeface = getTypeface(context, title.fontInfo)

                    // The model stores hidden while the builder takes shown, hence the negation;
                    // null leaves the default visibility.
                    if (hidden != null) {
                        titleOptionBuilder.showFeedTitle(!hidden)
                    }
                    if (!textColor.isNullOrBlank()) {
                        titleOptionBuilder.feedTitleTextColor(FWColorUtil.parseColor(textColor))
                    }
                    // Only positive sizes are applied, converted from sp to pixels.
                    if (fontSize != null && fontSize > 0) {
                        titleOptionBuilder.feedTitleTextSize(
                            FWCommonUtil.spToPx(fontSize, context)
                        )
                    }
                    // Accepted line counts are 1 to 5; for example, 0 or 6 is ignored and the
                    // default line count stays.
                    if (numberOfLines != null && numberOfLines > 0 && numberOfLines < 6) {
                        titleOptionBuilder.feedTitleTextNumberOfLines(numberOfLines)
                    }
                    if (typeface != null) {
                        titleOptionBuilder.feedTitleTextTypeface(typeface)
                    }
                    if (!backgroundColor.isNullOrBlank()) {
                        titleOptionBuilder.feedTitleBackgroundColor(
                            FWColorUtil.parseColor(backgroundColor)
                        )
                    }

                    // A gradient is built only when an orientation is given and at least one color
                    // string is present; otherwise feedTitleBackgroundDrawable is never called.
                    backgroundDrawable?.takeIf { it.orientation != null && !it.colors.isNullOrEmpty() }
                        ?.let { fwGradientDrawable ->
                            var orientation: GradientDrawable.Orientation
                            // Inside apply, the bare name orientation is the local var declared
                            // just above, while this.orientation is the model's enum. Each branch
                            // copies the model value into the matching Android orientation.
                            // LEFT_RIGHT is assigned first so the local always holds a value
                            // before it is read.
                            fwGradientDrawable.apply {
                                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                                if (this.orientation == FWGradientDrawableOrientation.TOP_BOTTOM) {
                                    orientation =
                                        GradientDrawable.Orientation.TOP_BOTTOM
                                } else if (this.orientation == FWGradientDrawableOrientation.TR_BL) {
                                    orientation = GradientDrawable.Orientation.TR_BL
                                } else if (this.orientation == FWGradientDrawableOrientation.RIGHT_LEFT) {
                                    orientation = GradientDrawable.Orientation.RIGHT_LEFT
                                } else if (this.orientation == FWGradientDrawableOrientation.BR_TL) {
                                    orientation = GradientDrawable.Orientation.BR_TL
                                } else if (this.orientation == FWGradientDrawableOrientation.BOTTOM_TOP) {
                                    orientation =
                                        GradientDrawable.Orientation.BOTTOM_TOP
                                } else if (this.orientation == FWGradientDrawableOrientation.BL_TR) {
                                    orientation = GradientDrawable.Orientation.BL_TR
                                } else if (this.orientation == FWGradientDrawableOrientation.LEFT_RIGHT) {
                                    orientation = GradientDrawable.Orientation.LEFT_RIGHT
                                } else if (this.orientation == FWGradientDrawableOrientation.TL_BR) {
                                    orientation = GradientDrawable.Orientation.TL_BR
                                }
                            }
                            // Colors are parsed in list order, so with two colors A then B and
                            // TOP_BOTTOM, A sits at the top and B at the bottom.
                            val color = fwGradientDrawable.colors.orEmpty().map { color ->
                                FWColorUtil.parseColor(color)
                            }
                            titleOptionBuilder.feedTitleBackgroundDrawable(
                                GradientDrawable(orientation, color.toIntArray())
                            )
                        }
                }

                // A null or unlisted position keeps the layout default.
                when (videoFeedConfiguration.titlePosition) {
                    FWVideoFeedTitlePosition.Nested -> {
                        layoutOptionBuilder.feedTitlePosition(FeedTitlePosition.NESTED)
                    }

                    FWVideoFeedTitlePosition.Stacked -> {
                        layoutOptionBuilder.feedTitlePosition(FeedTitlePosition.STACKED)
                    }

                    else -> {}
                }

                // The icon is shown unless hidden is exactly true, so a playIcon entry with hidden
                // null still turns the icon on.
                videoFeedConfiguration.playIcon?.let { playIcon ->
                    val hidden = playIcon.hidden
                    val iconWidth = playIcon.iconWidth

                    layoutOptionBuilder.showPlayIcon(
                        hidden != true
                    )
                    // Zero is accepted; a non-negative dp width replaces the 36 dp default set in
                    // getDefaultLayoutOptionBuilder.
                    if (iconWidth != null && iconWidth >= 0) {
                        layoutOptionBuilder.playIconWidth(
                            FWCommonUtil.dpToPx(iconWidth, context)
                        )
                    }
                }

                // Thumbnail badge visibility comes from the feed config, while the badge label,
                // colors and font come from the global config below.
                videoFeedConfiguration.showAdBadge?.let { showAdBadge ->
                    adBadgeOptionBuilder.adBadgeShowOnThumbnails(showAdBadge)
                }
            }

            // Badge styling is read from global state rather than from the props model, so every
            // feed built here shares it; inside apply, the bare property names refer to the global
            // config object.
            FWGlobalDataUtil.adBadgeConfigModel.apply {
                val badgeTextType = this.badgeTextType
                val backgroundColor = this.backgroundColor
                val textColor = this.textColor
                val typeface = getTypeface(context, this.fontInfo)
                // Only Ad and Sponsored set a label; anything else keeps the badge builder's
                // default.
                when (badgeTextType) {
                    FWBadgeTextType.Ad -> {
                        adBadgeOptionBuilder.adBadgeLabel(AdBadgeTextType.AD)
                    }

                    FWBadgeTextType.Sponsored -> {
                        adBadgeOptionBuilder.adBadgeLabel(AdBadgeTextType.SPONSORED)
                    }

                    else -> {}
                }

                if (!backgroundColor.isNullOrBlank()) {
                    adBadgeOptionBuilder.adBadgeBackColor(
                        FWColorUtil.parseColor(backgroundColor)
                    )
                }
                if (!textColor.isNullOrBlank()) {
                    adBadgeOptionBuilder.adBadgeTextColor(FWColorUtil.parseColor(textColor))
                }
                if (typeface != null) {
                    adBadgeOptionBuilder.adBadgeTypeface(typeface)
                }
            }

            videoFeedPropsModel.videoFeedConfiguration?.enableAutoplay?.let { enableAutoplay ->
                playerOptionBuilder.autoplay(enableAutoplay)
            }

            // The global share URL is applied first and the per-player one second, so when both
            // exist, the player configuration's URL wins as the later call to the same setter.
            FWGlobalDataUtil.shareBaseUrl?.let { shareBaseUrl ->
                playerOptionBuilder.shareBaseUrl(shareBaseUrl)
            }

            videoFeedPropsModel.videoPlayerConfiguration?.shareBaseUrl?.let { shareBaseUrl ->
                playerOptionBuilder.shareBaseUrl(shareBaseUrl)
            }

            // When the app has enabled its own CTA click handling, the SDK is told not to handle
            // the click, and the other way round.
            playerOptionBuilder.sdkHandleCtaButtonClick(!FWGlobalDataUtil.customCTAClickEnabled)

            videoFeedPropsModel.videoFeedConfiguration?.let { videoFeedConfiguration ->
                videoFeedConfiguration.gridColumns?.let { gridColumns ->
                    if (gridColumns > 0) {
                        // Zero or negative column counts are ignored.
                        layoutOptionBuilder.columnCount(gridColumns)
                    }
                }

                videoFeedConfiguration.itemSpacing?.let { itemSpacing ->
                    if (itemSpacing >= 0) {
                        // Spacing is given in dp, and the converted value is halved before it is
                        // passed on. For example, if dpToPx returns 16, the builder receives 8.
                        // Negative spacing is ignored, and the 4 dp default from
                        // getDefaultLayoutOptionBuilder remains.
                        layoutOptionBuilder.itemSpacing(
                            FWCommonUtil.dpToPx(
                                itemSpacing,
                                context
                            ) / 2
                        )
                    }
                }
            }

            videoFeedPropsModel.videoPlayerConfiguration?.let { videoPlayerConfiguration ->

                videoPlayerConfiguration.playerStyle?.let { playerStyle ->
                    when (playerStyle) {
                        // Only Fit and Full choose a player mode; a null or unlisted style keeps
                        // the builder default.
                        FWPlayerStyle.Fit -> {
                            playerOptionBuilder.playerMode(PlayerMode.FIT_MODE)
                        }

                        FWPlayerStyle.Full -> {
                            playerOptionBuilder.playerMode(PlayerMode.FULL_BLEED_MODE)
                        }

                        else -> {}
                    }
                }

                videoPlayerConfiguration.videoCompleteAction?.let { playNextAutomatically ->
                    when (playNextAutomatically) {
                        // Loop turns automatic playback on completion off, and AdvanceToNext turns
                        // it on; any other value leaves the setting alone.
                        FWVideoCompleteAction.Loop -> {
                            playerOptionBuilder.autoPlayOnComplete(false)
                        }

                        FWVideoCompleteAction.AdvanceToNext -> {
                            playerOptionBuilder.autoPlayOnComplete(true)
                        }

                        else -> {}
                    }
                }

                videoPlayerConfiguration.showShareButton?.let { showShareButton ->
                    playerOptionBuilder.showShareButton(showShareButton)
                }

                // Picture-in-picture starts as false in getDefaultPlayerOptionBuilder, and this
                // overrides it only when the value is non-null.
                videoPlayerConfiguration.enablePictureInPicture?.let { enablePictureInPicture ->
                    playerOptionBuilder.enablePipMode(enablePictureInPicture)
                }

                videoPlayerConfiguration.ctaWidth?.let { ctaWidth ->
                    when (ctaWidth) {
                        FWVideoPlayerCTAWidth.FullWidth -> {
                            ctaOptionBuilder.ctaMode(CtaOption.CtaMode.FULL_WIDTH)
                        }

                        FWVideoPlayerCTAWidth.Compact -> {
                            ctaOptionBuilder.ctaMode(CtaOption.CtaMode.COMPACT)
                        }

                        FWVideoPlayerCTAWidth.SizeToFit -> {
                            ctaOptionBuilder.ctaMode(CtaOption.CtaMode.SIZE_TO_FIT)
                        }

                        else -> {}
                    }
                }

                // A delay needs both a value and a known type. Constant is read as SECONDS and
                // Percentage as PERCENTAGE, so a value of 3 becomes CtaDelay(3.0, SECONDS) or
                // CtaDelay(3.0, PERCENTAGE). With a null value or another type, nothing is set.
                videoPlayerConfiguration.ctaDelay?.let { ctaDelay ->
                    ctaDelay.value?.let { value ->
                        when (ctaDelay.type) {
                            FWCtaDelayType.Constant -> {
                                ctaOptionBuilder.ctaDelay(
                                    CtaDelay(
                                        value.toFloat(),
                                        CtaDelayUnit.SECONDS
                                    )
                                )
                            }

                            FWCtaDelayType.Percentage -> {
                                ctaOptionBuilder.ctaDelay(
                                    CtaDelay(
                                        value.toFloat(),
                                        CtaDelayUnit.PERCENTAGE
                                    )
                                )
                            }

                            else -> {}
                        }
                    }
                }

                // Same value and type mapping as ctaDelay above, written to ctaHighlightDelay
                // instead.
                videoPlayerConfiguration.ctaHighlightDelay?.let { ctaHighlightDelay ->
                    ctaHighlightDelay.value?.let { value ->
                        when (ctaHighlightDelay.type) {
                            FWCtaDelayType.Constant -> {
                                ctaOptionBuilder.ctaHighlightDelay(
                                    CtaDelay(
                                        value.toFloat(),
                                        CtaDelayUnit.SECONDS
                                    )
                                )
                            }

                            FWCtaDelayType.Percentage -> {
                                ctaOptionBuilder.ctaHighlightDelay(
                                    CtaDelay(
                                        value.toFloat(),
                                        CtaDelayUnit.PERCENTAGE
                                    )
                                )
                            }

                            else -> {}
                        }
                    }
                }

                videoPlayerConfiguration.showMuteButton?.let { muteIconVisibility ->
                    playerOptionBuilder.showMuteButton(muteIconVisibility)
                }

                // This flag feeds showPlayPauseButtonInReplay; the play and pause icons themselves
                // are set further down.
                videoPlayerConfiguration.showPlaybackButton?.let { playIconVisibility ->
                    playerOptionBuilder.showPlayPauseButtonInReplay(playIconVisibility)
                }

                videoPlayerConfiguration.showBranding?.let { fireworkLogoVisibility ->
                    playerOptionBuilder.showFireworkLogo(fireworkLogoVisibility)
                }

                videoPlayerConfiguration.showVideoDetailTitle?.let { videoCaptionVisibility ->
                    videoDetailsBuilder.showCaption(videoCaptionVisibility)
                }
            }

            // Icons are set unconditionally. When the button configuration, an entry or its
            // drawable is missing, getWidgetImage returns null, and that null is what the setter
            // receives.
            val buttonConfig = videoFeedPropsModel.videoPlayerConfiguration?.buttonConfiguration
            videoDetailsBuilder.buttonIcon(
                getWidgetImage(
                    context = context,
                    buttonInfo = buttonConfig?.videoDetailButton
                )
            )
            closeButtonBuilder.icon(
                getWidgetImage(
                    context = context,
                    buttonInfo = buttonConfig?.closeButton
                )
            )
            muteButtonOptionBuilder.muteIcon(
                getWidgetImage(
                    context = context,
                    buttonInfo = buttonConfig?.muteButton
                )
            ).unmuteIcon(
                getWidgetImage(
                    context = context,
                    buttonInfo = buttonConfig?.unmuteButton
                )
            )
            playbackButtonBuilder.playIcon(
                getWidgetImage(
                    context = context,
                    buttonInfo = buttonConfig?.playButton
                )
            ).pauseIcon(
                getWidgetImage(
                    context = context,
                    buttonInfo = buttonConfig?.pauseButton
                )
            )

            // The four nested builders are built into playerUiOption here, and the next line
            // builds that into playerOption; playerOption itself is built only in the final
            // return.
            playerUiOptionBuilder.videoDetailsOption(videoDetailsBuilder.build())
                .closeButtonOption(closeButtonBuilder.build())
                .muteButtonOption(muteButtonOptionBuilder.build())
                .playbackButtonOption(playbackButtonBuilder.build())

            playerOptionBuilder.playerUiOption(playerUiOptionBuilder.build())

            // A null attribute list gives a null map, which is still passed on; the fetch timeout
            // is set only when present.
            videoFeedPropsModel.adConfiguration?.let {
                val vastAttrs = listVastAttributes2Map(it.vastAttributes)
                adOptionBuilder.vastAttributes(vastAttrs)

                if (it.adsFetchTimeout != null) {
                    adOptionBuilder.adsFetchTimeoutInSeconds(it.adsFetchTimeout)
                }
            }

            val logoOption =
                videoFeedPropsModel.videoPlayerConfiguration?.videoPlayerLogoConfiguration?.option
            val encodedId =
                videoFeedPropsModel.videoPlayerConfiguration?.videoPlayerLogoConfiguration?.encodedId
            // Clickability defaults to true when no logo configuration or value is given.
            val isClickable =
                videoFeedPropsModel.videoPlayerConfiguration?.videoPlayerLogoConfiguration?.isClickable
                    ?: true

            // A logo is configured only when encodedId is non-blank; any other option, or a blank
            // id, leaves the player's logo config at its default.
            if (logoOption == FWVideoPlayerLogoOption.Creator && !encodedId.isNullOrBlank()) {
                playerOptionBuilder.logoConfig(
                    LogoConfig.Logo.CreatorLogo(
                        encodedId = encodedId,
                        isClickable = isClickable
                    )
                )
            } else if (logoOption == FWVideoPlayerLogoOption.ChannelAggregator && !encodedId.isNullOrBlank()) {
                playerOptionBuilder.logoConfig(
                    LogoConfig.Logo.AggregatorLogo(
                        encodedId = encodedId,
                        isClickable = isClickable
                    )
                )
            }

            val appearance =
                videoFeedPropsModel.videoPlayerConfiguration?.countdownTimerConfiguration?.appearance
            // The countdown stays hidden unless the configuration explicitly sets isHidden to
            // false, because a missing configuration or value defaults to true.
            val isHidden =
                videoFeedPropsModel.videoPlayerConfiguration?.countdownTimerConfiguration?.isHidden
                    ?: true
            livestreamCountDownOptionBuilder.isHidden(isHidden)

            // Only Light and Dark pick a theme; otherwise the countdown keeps the builder's theme.
            when (appearance) {
                FWAppearanceMode.Light -> {
                    livestreamCountDownOptionBuilder.theme(Theme.LIGHT)
                }

                FWAppearanceMode.Dark -> {
                    livestreamCountDownOptionBuilder.theme(Theme.DARK)
                }

                else -> {}
            }

            // The countdown option must be attached before playerOption is built in the return
            // below.
            playerOptionBuilder.livestreamCountDownOption(livestreamCountDownOptionBuilder.build())

        }

        // All seven top-level options are built here, including ones the model never touched, so
        // untouched sections carry the default-builder values.
        return ViewOptions.Builder()
            .layoutOption(layoutOptionBuilder.build())
            .titleOption(titleOptionBuilder.build())
            .playerOption(playerOptionBuilder.build())
            .baseOption(baseOptionBuilder.build())
            .adBadgeOption(adBadgeOptionBuilder.build())
            .ctaOption(ctaOptionBuilder.build())
            .adOption(adOptionBuilder.build())
    }

    /**
     * Sets a 36 dp play icon width and 4 dp item spacing, converted with the currently resumed
     * activity. With no resumed activity, a bare builder without these two defaults is returned.
     */
    private fun getDefaultLayoutOptionBuilder(): LayoutOption.Builder {
        val activity = FWInitializationProvider.INSTANCE.resumedActivity ?: return LayoutOption.Builder()
        return LayoutOption.Builder()
            .playIconWidth(FWCommonUtil.dpToPx(36f, activity))
            .itemSpacing(FWCommonUtil.dpToPx(4f, activity))
    }

    private fun getDefaultTitleOptionBuilder(): TitleOption.Builder {
        return TitleOption.Builder()
    }

    /**
     * Picture-in-picture is off unless the player configuration's enablePictureInPicture turns it
     * on.
     */
    private fun getDefaultPlayerOptionBuilder(): PlayerOption.Builder {
        return PlayerOption.Builder().enablePipMode(false)
    }

    private fun getDefaultPlayerUiOptionBuilder(): PlayerUiOption.Builder =
        PlayerUiOption.Builder()

    private fun getDefaultPlayerCountdownTimerOptionBuilder(): LivestreamCountDownOption.Builder =
        LivestreamCountDownOption.Builder()

    private fun getDefaultVideoDetailsOptionBuilder(): VideoDetailsOption.Builder =
        VideoDetailsOption.Builder()

    private fun getDefaultCloseButtonOptionBuilder(): CloseButtonOption.Builder =
        CloseButtonOption.Builder()

    private fun getDefaultMuteButtonOptionBuilder(): MuteButtonOption.Builder =
        MuteButtonOption.Builder()

    private fun getDefaultPlaybackButtonOptionBuilder(): PlaybackButtonOption.Builder =
        PlaybackButtonOption.Builder()

    private fun getDefaultBaseOptionBuilder(): BaseOption.Builder = BaseOption.Builder()

    private fun getDefaultAdBadgeOptionBuilder(): AdBadgeOption.Builder = AdBadgeOption.Builder()

    private fun getDefaultCtaOptionBuilder(): CtaOption.Builder = CtaOption.Builder()

    private fun getDefaultAdOptionBuilder(): AdOption.Builder = AdOption.Builder()

    /**
     * Returns null only when the font or its typeface name is null. Custom fonts are loaded from
     * the app's assets, using the enum's rawValue as the asset path; createFromAsset is not
     * wrapped in a try, so a failure to read the asset propagates to the caller. System names map
     * to the matching Typeface constant, and any other name gives Typeface.DEFAULT.
     */
    private fun getTypeface(context: Context, font: FWFontInfoModel?): Typeface? {
        val typefaceName = font?.typefaceName ?: return null
        var typeface = Typeface.DEFAULT

        // isCustom must be exactly true; null counts as a system font.
        if (font.isCustom == true) {
            val typefaceBaseFileName = typefaceName.rawValue
            return Typeface.createFromAsset(context.assets, typefaceBaseFileName)
        }

        when (typefaceName) {
            FWSystemTypeface.DefaultBold -> {
                typeface = Typeface.DEFAULT_BOLD
            }

            FWSystemTypeface.SansSerif -> {
                typeface = Typeface.SANS_SERIF
            }

            FWSystemTypeface.Serif -> {
                typeface = Typeface.SERIF
            }

            FWSystemTypeface.Monospace -> {
                typeface = Typeface.MONOSPACE
            }

            else -> {}
        }

        return typeface
    }

    /**
     * Null input yields null, so the ad builder receives no map. Otherwise, entries with a null or
     * blank name or value are dropped, insertion order is kept, and a repeated name keeps its last
     * value. For example, (a,1), (b,""), (a,2) becomes {a=2}.
     */
    private fun listVastAttributes2Map(list: List<FWAdConfigurationModel.FWVastAttributeModel>?): Map<String, String>? {
        if (list == null) {
            return null
        }

        val map = linkedMapOf<String, String>()

        for (item in list) {
            val name = item.name
            val value = item.value

            if (name.isNullOrBlank()) {
                continue
            }

            if (value.isNullOrBlank()) {
                continue
            }

            map[name] = value
        }
        return map
    }

    /**
     * Pairs a resolved drawable id with an optional tint. Returns null when there is no button
     * info or when the image name does not resolve to a drawable.
     */
    private fun getWidgetImage(context: Context, buttonInfo: FWButtonInfoModel?): WidgetImage? {
        if (buttonInfo == null) {
            return null
        }

        var image: WidgetImage? = null
        val imageID = getDrawableByImageName(context, buttonInfo.imageName)

        // A blank tint string means no tint, rather than being parsed.
        if (imageID != null) {
            image = WidgetImage(
                drawable = imageID,
                tintColor = if (buttonInfo.tintColor.isNullOrBlank()) null else FWColorUtil.parseColor(
                    buttonInfo.tintColor
                )
            )
        }

        return image
    }

    /**
     * Looks the name up as a drawable in the app's own package. getIdentifier returns 0 for an
     * unknown name, which is turned into null here, and any exception during the lookup also
     * yields null.
     */
    private fun getDrawableByImageName(context: Context, imageName: String?): Int? {
        if (imageName.isNullOrBlank()) {
            return null
        }

        return try {
            context.resources.getIdentifier(imageName, "drawable", context.packageName)
                .takeIf { it != 0 }
        } catch (e: Exception) {
            null
        }
    }
}
