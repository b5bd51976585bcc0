package com.zendevia.ads

import com.zendevia.common.ad.AdOption
import com.zendevia.common.ad.AdSettings
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import kotlinx.coroutines.withTimeoutOrNull

/** The ads shown between a feed's items and in its player, from the VAST tags of the ad settings. */
interface AdsRepository {
    suspend fun createBetweenVideoAdFrom(adTagUrl: String): BetweenVideoAd?

    /** The in-feed ads by the position they take in the feed (null where a position got no ad). */
    suspend fun createRmnBetweenAdVideosFrom(): Map<Int, BetweenVideoAd?>

    /** The in-feed ads, or none when they take longer than the option's timeout (10 s by default). */
    suspend fun getAds(adOption: AdOption, pageSize: Int): Map<Int, FeedElement?> =
        withTimeoutOrNull((adOption.adsFetchTimeoutInSeconds ?: 10) * 1000L) { createRmnBetweenAdVideosFrom() }.orEmpty()
}

/** The ad settings that apply: the playlist's, else the channel's, else the app's. */
interface AdSettingsRepository {
    suspend fun getEffectiveAdSettings(): AdSettings?
}

val adsServiceScopedModule: (com.zendevia.di.module.DiModule) -> Unit = AdsServiceScopedModuleInitializer
