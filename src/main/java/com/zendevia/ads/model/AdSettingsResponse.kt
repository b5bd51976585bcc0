/*
 * The ad settings at the app, channel and playlist levels; any level may be null.
 */
package com.zendevia.ads.model

import com.zendevia.common.ad.AdSettings

internal data class AdSettingsResponse(
    val appLevelConfig: AdSettings?,
    val channelLevelConfig: AdSettings?,
    val playlistLevelConfig: AdSettings?,
)
