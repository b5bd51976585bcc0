/*
 * When enabled, stores a SHA-256 hex digest of each EngagementRequest's parameters under "hash";
 * when disabled, requests are left unchanged.
 */
package com.zendevia.datatracking.internal.enricher.general

import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.Enricher
import com.zendevia.datatracking.internal.request.EngagementRequest
import com.zendevia.datatracking.internal.utility.sha256Hex

/**
 * Enricher that add hash parameters to all [EngagementRequest].
 */
internal class HashEnricher(private val enabled: Boolean) : Enricher {
    override suspend fun enrich(event: TrackingEvent) {
        event.requests.forEach {
            if (it is EngagementRequest) {
                val params = it.parameters.mapValues { param -> param.value.toString() }
                val hash = if (enabled) {
                    // Entries are joined in the map's iteration order, so the hash depends on that
                    // order; {a=1, b=2} hashes the string "a=1&b=2".
                    params.entries.joinToString("&", transform = { (key, value) -> "$key=$value" }).sha256Hex()
                } else {
                    ""
                }
                // The hash only covers parameters present at this point, so enrichers that run
                // afterwards are not reflected in it.
                if (hash.isNotEmpty()) {
                    it.parameters["hash"] = hash
                }
            }
        }
    }
}
