/*
 * Builds between-video ads by fetching VAST ads through the downloader, which must be a
 * VastAdRemoteSource. It also maps in-feed ads onto the feed positions given by the effective ad
 * settings. Each fetched in-feed ad is logged remotely.
 */
package com.zendevia.ads.internal

import com.zendevia.ads.AdSettingsRepository
import com.zendevia.ads.AdsRepository
import com.zendevia.ads.internal.log.AdLogger
import com.zendevia.ads.internal.remote.AdDownloader
import com.zendevia.ads.internal.remote.VastAdRemoteSource
import com.zendevia.common.ad.AdSettings
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.logger.LogTarget
import org.json.JSONObject

internal class DefaultAdsRepository(
    private val adDownloader: AdDownloader,
    private val logger: AdLogger,
    private val adSettingsRepository: AdSettingsRepository
) : AdsRepository {

    override suspend fun createBetweenVideoAdFrom(
        adTagUrl: String
    ): BetweenVideoAd? {
        // The cast throws ClassCastException if the injected downloader is another AdDownloader
        // type.
        val remoteSource = adDownloader as VastAdRemoteSource
        return remoteSource
            .fetchVastAds(adTagUrl, maxRedirects = remoteSource.maxRedirects)
            .firstOrNull()
    }

    override suspend fun createRmnBetweenAdVideosFrom(): Map<Int, BetweenVideoAd?> {
        // If there are no settings or no in-feed settings, the result is the empty map below.
        val feedAdSettings: AdSettings? = adSettingsRepository.getEffectiveAdSettings()
        val inFeedAdSettings = feedAdSettings?.inFeedAdSettings

        if (inFeedAdSettings != null) {
            val remoteSource = adDownloader as VastAdRemoteSource
            val ads: List<BetweenVideoAd> =
                remoteSource
                    .fetchVastAds(inFeedAdSettings.adTagUrl, maxRedirects = remoteSource.maxRedirects)
            for (ad in ads) {
                val map = JSONObject()
                map.put("ad_video_id", ad.id)
                map.put("ad_video_caption", ad.caption)
                map.put("vast_tag_url", ad.vastTag)
                map.put("TAG", "ad_repository")
                // The message is passed as a lambda, so the JSON is only turned into a string if
                // the logger invokes it.
                logger.d(
                    message = JsonObjectStringLambda(map),
                    logTarget = LogTarget.REMOTE,
                )
            }

            // Position i gets the i-th ad, or null once the ads run out. For example, positions 3,
            // 7 and 12 with two ads give 3 to ad0, 7 to ad1 and 12 to null. Duplicate positions
            // keep the last entry.
            val finalItems =
                inFeedAdSettings.positions.mapIndexed { i, position ->
                    position.toInt() to ads.getOrNull(i)
                }.toMap()

            return finalItems
        }

        return emptyMap()
    }
}
