/*
 * Reads and writes the whole traffic source list as one JSON array under a single storage key, so
 * each store replaces the entire stored list.
 */
package com.zendevia.datatracking.internal.commerce.trafficsource

import com.zendevia.datatracking.commerce.trafficsource.TrafficSource
import com.google.gson.Gson
import com.zendevia.storage.KeyValueStorage
import com.zendevia.utility.TimeHelper

/** The traffic sources, kept as JSON in the key-value storage. */
internal class TrafficSourceStorage(private val keyValueStorage: KeyValueStorage, private val gson: Gson) {
    /**
     * An empty stored string is parsed as "[]" and gives an empty list.
     */
    fun getTrafficSources(): List<TrafficSource> =
        gson.fromJson(keyValueStorage.getString(KEY).ifEmpty { "[]" }, Array<TrafficSource>::class.java).toList()

    fun storeTrafficSources(trafficSources: List<TrafficSource>) = keyValueStorage.setValue(KEY, gson.toJson(trafficSources))

    private companion object {
        const val KEY = "traffic_sources"
    }
}

internal class TrafficSourceListBuilder(val timeHelper: TimeHelper)
