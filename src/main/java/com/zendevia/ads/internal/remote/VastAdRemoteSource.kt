/*
 * Fetches a VAST ad tag over HTTP and turns the inline ads in its answer into feed items.
 * fetchVastAds requests a tag and has XmlResponseParser classify the answer. A redirect becomes
 * the next tag to fetch, and a valid answer goes to toAds, which XmlVastParser reads into ads. A
 * failed request, a parse exception or an invalid answer each end the call with an empty list, so
 * none of these failures reaches the caller.
 */
package com.zendevia.ads.internal.remote

import com.zendevia.ads.config.VastType
import com.zendevia.ads.internal.log.AdLogger
import com.zendevia.ads.internal.utils.AdSettingsParser
import com.zendevia.ads.internal.utils.appendQueryParams
import com.zendevia.ads.internal.utils.xmlparser.XmlResponseParser
import com.zendevia.common.ad.AdOption
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.video.Badge
import com.zendevia.core.vastparser.XmlVastParser
import com.zendevia.network.http.HttpClient
import com.zendevia.network.http.HttpRequest
import com.zendevia.network.http.RequestState

/** Something that fetches ads. */
internal interface AdDownloader

internal interface VastAdRemoteSource : AdDownloader {
    val maxRedirects: Int

    /** The inline ads of a VAST tag, following at most [maxRedirects] redirects to other tags. */
    suspend fun fetchVastAds(url: String, maxRedirects: Int): List<BetweenVideoAd>
}

internal class DefaultVastAdRemoteSource(
    private val client: HttpClient,
    private val logger: AdLogger,
    private val settingsParser: AdSettingsParser,
    private val option: AdOption?,
    redirectCount: Int,
    private val xmlParser: XmlResponseParser,
) : VastAdRemoteSource {
    /**
     * Kept from the constructor; fetchVastAds uses its own parameter, not this property.
     */
    override val maxRedirects = redirectCount

    /**
     * A single parser, reused for every answer.
     */
    private val vastParser = XmlVastParser()

    override suspend fun fetchVastAds(url: String, maxRedirects: Int): List<BetweenVideoAd> {
        // The app's VAST attributes go to the tag of the settings; the tags it redirects to are taken as given.
        var tag = url.appendQueryParams(option?.vastAttributes)
        // This allows one first fetch plus up to maxRedirects redirects. With 2, at most three
        // tags are fetched, and a third redirect falls through to the log below. With 0, any
        // redirect fails, and a negative value fetches nothing.
        repeat(maxRedirects + 1) {
            // Every fetch bypasses the cache and uses the full tag URL.
            val request = HttpRequest.Builder("").fullUrl(tag).useCache(false).build()
            val xml = when (val state = client.execute(request)) {
                is RequestState.Success -> state.value
                is RequestState.Error -> {
                    logger.e("Ad tag $tag failed: ${state.errorMessage}", state.e)
                    return emptyList()
                }
            }
            val response = try {
                xmlParser.parse(xml)
            } catch (e: Exception) {
                logger.e("Ad tag $tag answered no VAST", e)
                return emptyList()
            }
            when (response.type) {
                // The redirect target is used exactly as returned, without the app's VAST
                // attributes.
                VastType.REDIRECT -> tag = response.value
                VastType.INVALID -> return emptyList()
                // The ads are given the original settings tag, not the tag they finally came from.
                VastType.VALID -> return toAds(response.value, url)
            }
        }
        logger.e("Ad tag $url redirects more than $maxRedirects times", null)
        return emptyList()
    }

    /** Each inline ad with a media file, as a feed item that reports to [vastTag]. */
    private fun toAds(xml: String, vastTag: String): List<BetweenVideoAd> =
        vastParser.parse(xml)?.ads.orEmpty().mapNotNull { ad ->
            val media = ad.mediaFiles.firstOrNull() ?: return@mapNotNull null
            // Only the first media file is used, and ads without one are dropped; a null parse
            // result gives an empty list. Fields the VAST answer does not supply get fixed values:
            // the Discovery resource, the AD badge and no poster, products or call to action.
            BetweenVideoAd(
                id = ad.id,
                dynamicContentId = "",
                feedResource = FeedResource.Discovery,
                shareUrl = null,
                title = ad.title.orEmpty(),
                isFrameless = false,
                posterId = null,
                posterUrl = null,
                fileUrl = media.url,
                width = media.width,
                height = media.height,
                logoUrl = null,
                products = emptyList(),
                callToAction = null,
                durationInMillis = ad.durationMillis,
                badge = Badge.AD,
                engagementSoundUrl = null,
                hashtags = emptyList(),
                productFeedId = null,
                vastTag = vastTag,
            )
        }
}
