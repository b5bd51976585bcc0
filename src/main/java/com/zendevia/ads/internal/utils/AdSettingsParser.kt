/*
 * Turns an ad-settings JSON response into AdSettings holding an in-video setting, an in-feed
 * setting and a duplicate-tracking flag. Gson maps the text into AdConfig, and placements are then
 * chosen by their type string and by the insertion method of their tags. createFwaiSettings builds
 * the interstitial variant, used both alongside a pre-roll and as its fallback. A null response or
 * malformed JSON gives null, while a parsed config without placements still gives AdSettings with
 * null settings and false.
 */
package com.zendevia.ads.internal.utils

import com.zendevia.ads.config.AdConfig
import com.zendevia.ads.config.Placement
import com.zendevia.ads.internal.log.AdLogger
import com.zendevia.common.ad.AdOption
import com.zendevia.common.ad.AdSettings
import com.zendevia.common.ad.InFeedAdSettings
import com.zendevia.common.ad.InVideoPagerAdSettings
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

internal class AdSettingsParser(
    private val gson: Gson,
    private val adOption: AdOption?,
    private val logger: AdLogger
) {

    fun parseAdSettings(response: String?): AdSettings? {
        if (response == null) return null
        val placementsContainer: AdConfig? = try {
            gson.fromJson(response, AdConfig::class.java)
        } catch (e: JsonSyntaxException) {
            logger.e("Failed to parse ad settings: ${e.message}", error = e)
            return null
        }
        // The first "preroll" placement's first CSAI tag becomes an IMA pre-roll, paired with the
        // first interstitial that has a non-empty tag. Without such a preroll or CSAI tag, the
        // first interstitial placement alone is used, and that may still give null.
        val inVideo = placementsContainer?.placements
            ?.let { placements ->
                placements.firstOrNull { it.placementType == "preroll" }
                    ?.let { preroll ->
                        // IMA pre-roll, falling back to the interstitial placement below
                        preroll.adTags
                            .filter { it.adInsertionMethod == "CSAI" }
                            .map { it.adTag }
                            .firstOrNull()?.let { vastUrl ->
                                val fwai =
                                    placements.filter { it.placementType == "interstitial" }
                                        .firstOrNull { it.adTags.any { it.adTag.isNotEmpty() } }
                                        .let {
                                            it?.let { createFwaiSettings(it) }
                                        }
                                // The option's VAST attributes are URL-encoded and appended to the
                                // tag URL; with no option the URL stays unchanged.
                                val finalVast = vastUrl.appendQueryParams(adOption?.vastAttributes)
                                InVideoPagerAdSettings.PreRollIma(
                                    vastUrl = finalVast,
                                    fwaiSettings = fwai
                                )

                            }
                    } ?: placements.firstOrNull { it.placementType == "interstitial" }
                    ?.let { createFwaiSettings(it) }
            }
        val inFeed = placementsContainer?.placements?.let { placements ->
            placements.firstOrNull { placement ->
                placement.placementType == "rm_infeed"
            }?.let {
                // Only an FWAI tag counts here; without one in the first rm_infeed placement the
                // in-feed setting is null, and missing positions become an empty list.
                val adTag =
                    it.adTags.firstOrNull { it.adInsertionMethod == "FWAI" }
                        ?: return@let null
                InFeedAdSettings(
                    adTag = adTag.adTag,
                    positions = it.positions.orEmpty()
                )
            }
        }
        val duplicateTracking =
            placementsContainer?.duplicateTracking ?: false
        return AdSettings(
            inVideo = inVideo, inFeed = inFeed, duplicateTracking = duplicateTracking
        )
    }

    private fun createFwaiSettings(
        placement: Placement
    ): InVideoPagerAdSettings.Interstitial.Fwai? {
        // Only the first non-empty tag is checked, so a non-FWAI first tag gives null even if a
        // later tag is FWAI. E.g. offset null and interval 5 give Fwai(tag, 1, 5).
        val adTag = placement.adTags.firstOrNull { it.adTag.isNotEmpty() } ?: return null
        return when (adTag.adInsertionMethod) {
            "FWAI" -> InVideoPagerAdSettings.Interstitial.Fwai(
                adTag.adTag,
                placement.initialOffset ?: 1,
                placement.adVideoInterval ?: 2
            )

            else -> null
        }
    }

}
