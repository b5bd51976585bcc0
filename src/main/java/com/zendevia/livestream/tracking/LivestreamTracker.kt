/*
 * Each report method takes the value class of the same name, and every value class carries the
 * livestream id and provider, so one tracker can serve several streams and engines.
 */
package com.zendevia.livestream.tracking

/** Where the engines report the quality of a livestream's playback. */
interface LivestreamTracker {
    fun reportBuffering(bufferRatioValues: LivestreamTrackingValues.BufferRatioValues)

    fun reportError(errorValues: LivestreamTrackingValues.ErrorValues)

    fun reportResolution(resolutionValues: LivestreamTrackingValues.ResolutionValues)

    fun reportStartupTime(startupTimeValues: LivestreamTrackingValues.StartupTimeValues)
}

/** The values of each report; [provider] names the engine, elapsed times run from joining. */
sealed class LivestreamTrackingValues {
    /**
     * Holds the time spent buffering beside the elapsed time; no ratio is stored, only these two
     * numbers.
     */
    data class BufferRatioValues(
        val totalTimeSpentBuffering: Long,
        val elapsedTimeInMillis: Long,
        val livestreamId: String,
        val provider: String,
    ) : LivestreamTrackingValues()

    data class ErrorValues(
        val errorCode: Int,
        val errorMessage: String,
        val elapsedTimeInMillis: Long,
        val livestreamId: String,
        val provider: String,
    ) : LivestreamTrackingValues()

    data class ResolutionValues(
        val width: Int,
        val height: Int,
        val bitrate: Int,
        val elapsedTimeInMillis: Long,
        val livestreamId: String,
        val provider: String,
    ) : LivestreamTrackingValues()

    /**
     * Startup is an Int, while elapsedTimeInMillis is a Long, as in the other value classes.
     */
    data class StartupTimeValues(
        val startupSeconds: Int,
        val elapsedTimeInMillis: Long,
        val livestreamId: String,
        val provider: String,
    ) : LivestreamTrackingValues()
}
