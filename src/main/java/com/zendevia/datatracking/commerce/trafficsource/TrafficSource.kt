package com.zendevia.datatracking.commerce.trafficsource

/** A query parameter of a link that brought the viewer (e.g. utm_source), kept until it expires. */
data class TrafficSource(val key: String, val value: String, val expirationTimestamp: Long)

interface TrafficSourceRepository {
    /** The traffic sources that have not expired. */
    suspend fun getTrafficSources(): List<TrafficSource>

    /** Keeps the tracked query parameters of the URL as traffic sources. */
    suspend fun saveTrafficSources(url: String)
}
