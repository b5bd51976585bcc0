/*
 * Holds a video player configuration as an immutable value in which every setting is nullable and
 * defaults to null, so a configuration can be built from any subset of named arguments; two nested
 * data classes group the CTA button style and the CTA delay settings.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWCtaDelayType
import com.torbedex.bridge.models.enums.FWPlayerStyle
import com.torbedex.bridge.models.enums.FWVideoCompleteAction
import com.torbedex.bridge.models.enums.FWVideoPlayerCTAWidth

/**
 * As a data class, copy derives a variant with only a few settings changed, and equality compares
 * all sixteen properties.
 */
data class FWVideoPlayerConfigModel(
    val playerStyle: FWPlayerStyle? = null,
    val videoCompleteAction: FWVideoCompleteAction? = null,
    val showShareButton: Boolean? = null,
    val ctaButtonStyle: FWCtaButtonStyleModel? = null,
    val showMuteButton: Boolean? = null,
    val showPlaybackButton: Boolean? = null,
    val showBranding: Boolean? = null,
    val ctaDelay: FWCtaDelayModel? = null,
    val ctaHighlightDelay: FWCtaDelayModel? = null,
    val shareBaseUrl: String? = null,
    val ctaWidth: FWVideoPlayerCTAWidth? = null,
    val enablePictureInPicture: Boolean? = null,
    val showVideoDetailTitle: Boolean? = null,
    val buttonConfiguration: FWPlayerButtonConfigurationModel? = null,
    val videoPlayerLogoConfiguration: FWVideoPlayerLogoConfigurationModel? = null,
    val countdownTimerConfiguration: FWCountdownTimerConfigurationModel? = null
) {
    /**
     * Colors are kept as plain strings, with no format check made here.
     */
    data class FWCtaButtonStyleModel(
        val backgroundColor: String? = null,
        val fontSize: Int? = null,
        val textColor: String? = null
    )

    /**
     * Used by both ctaDelay and ctaHighlightDelay; type and value are separate nullables, so
     * either can be set without the other.
     */
    data class FWCtaDelayModel(
        val type: FWCtaDelayType? = null,
        val value: Double? = null
    )
}
