/*
 * Keeps a stored list of traffic sources, each holding a query-parameter key, its value and an
 * expiry time. Reading drops expired entries and writes the pruned list back. Saving parses a
 * URL's query string and keeps only the parameters whose key matches the configured
 * asterisk-notation patterns. It stamps each kept parameter with now plus the configured hours,
 * appends them to the unexpired stored list and stores the result.
 */
package com.zendevia.datatracking.internal.commerce.trafficsource

import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.datatracking.commerce.trafficsource.TrafficSource
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.datatracking.internal.commerce.CachedCommerceSettingsRepository
import com.zendevia.datatracking.internal.commerce.CommerceSettingsRepository
import com.zendevia.datatracking.internal.log.DataTrackingLogger
import com.zendevia.utility.TimeHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL
import java.util.concurrent.TimeUnit

internal class TrafficSourceRepositoryImpl(
    private val commerceSettingsRepository: CommerceSettingsRepository,
    private val trafficSourceStorage: TrafficSourceStorage,
    private val timeHelper: TimeHelper,
    private val asteriskNotationFilterMatcher: AsteriskNotationFilterMatcher,
    private val trafficSourceListBuilder: TrafficSourceListBuilder,
    private val logger: DataTrackingLogger
) : TrafficSourceRepository {

    override suspend fun getTrafficSources(): List<TrafficSource> {
        val trafficSources =
            withContext(Dispatchers.IO) { trafficSourceStorage.getTrafficSources() }

        // An entry counts as expired once now reaches its timestamp; the filtered list is both
        // returned and stored, so reading also purges expired entries from storage.
        return trafficSources
            .filter { trafficSource ->
                trafficSource.expirationTimestamp > timeHelper.getNowTimeMillis()
            }
            .apply {
                withContext(Dispatchers.IO) { trafficSourceStorage.storeTrafficSources(this@apply) }
            }
    }

    override suspend fun saveTrafficSources(url: String) {
        // The injected repository must be a CachedCommerceSettingsRepository, or this cast throws.
        val trafficSourceTrackingConfig =
            (commerceSettingsRepository as CachedCommerceSettingsRepository).getCommerceTrackingConfig()
        // For example, 24 configured hours become 86,400,000 ms added to the current time.
        val expirationTimeMillis = TimeUnit.HOURS.toMillis(
            trafficSourceTrackingConfig.trafficSourceTrackingExpirationHours
        )

        val prevTrafficSources = withContext(Dispatchers.IO) {
            trafficSourceStorage.getTrafficSources()
        }.filter { trafficSource ->
            trafficSource.expirationTimestamp > timeHelper.getNowTimeMillis()
        }

        // A URL with no query string yields an empty list, so only the unexpired previous sources
        // are stored again; a malformed URL makes the URL constructor throw.
        val queryParams = URL(url).query?.split("&").orEmpty()

        val currentTrafficSources = queryParams.map { queryParam ->
            val paramList = queryParam.split("=")
            val key = paramList.firstOrNull().orEmpty()
            // Splitting "utm=a" gives key utm and value a, while a bare "utm" gives utm as both
            // key and value.
            val trafficSource = paramList.lastOrNull().orEmpty()
            TrafficSource(
                key,
                trafficSource,
                trafficSourceListBuilder.timeHelper.getNowTimeMillis() + expirationTimeMillis
            )
        }.filter { trafficSource ->
            asteriskNotationFilterMatcher.matches(
                trafficSource.key,
                trafficSourceTrackingConfig.trafficSourceTrackingKeys
            )
        }

        // Previous entries come first and new ones are appended without deduplication, so a key
        // seen again is kept twice with different expiries.
        val combinedTrafficSources = prevTrafficSources + currentTrafficSources

        logger.v("Save traffic sources: $combinedTrafficSources")

        withContext(Dispatchers.IO) {
            trafficSourceStorage.storeTrafficSources(
                combinedTrafficSources
            )
        }
    }
}
