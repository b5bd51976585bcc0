package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWBadgeTextType

/**
 * How the badge on ads looks, for every feed. All fields are optional; colors are "#RRGGBB" or "#RRGGBBAA".
 */
data class FWAdBadgeConfigurationModel(
    val badgeTextType: FWBadgeTextType? = null,
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val fontInfo: FWFontInfoModel? = null,
)
