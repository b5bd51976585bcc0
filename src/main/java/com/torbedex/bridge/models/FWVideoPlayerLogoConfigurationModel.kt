package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWVideoPlayerLogoOption

/**
 * Logo settings for the video player; each field is null when unset.
 */
data class FWVideoPlayerLogoConfigurationModel(
    val option: FWVideoPlayerLogoOption?,
    val encodedId: String?,
    val isClickable: Boolean?,
)
