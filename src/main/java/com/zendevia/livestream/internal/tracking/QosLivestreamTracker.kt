/*
 * Turns each LivestreamTracker callback into a QoS event and hands it to QosReporter, sending one
 * report per call and keeping no state between calls. Every event copies the elapsed time,
 * livestream id and provider from its values object, sets recording to true and carries the same
 * fixed player version string. Buffering is reported with IDLE status; errors, resolution and
 * startup time are reported with ACTIVE status.
 */
package com.zendevia.livestream.internal.tracking

import com.zendevia.livestream.tracking.LivestreamTracker
import com.zendevia.livestream.tracking.LivestreamTrackingValues
import com.zendevia.remotelogger.qos.LivestreamPlayerError
import com.zendevia.remotelogger.qos.PlayerBufferRatio
import com.zendevia.remotelogger.qos.PlayerResolution
import com.zendevia.remotelogger.qos.QosLivestreamStatus
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.remotelogger.qos.VideoStartupTime

internal class QosLivestreamTracker(
    private val qosReporter: QosReporter,
) : LivestreamTracker {

    /**
     * totalTimeSpentBuffering is passed on as totalElapsedTimeBuffering. This is the only report
     * here sent with IDLE rather than ACTIVE status.
     */
    override fun reportBuffering(bufferRatioValues: LivestreamTrackingValues.BufferRatioValues) {
        qosReporter.report(
            PlayerBufferRatio(
                totalElapsedTimeBuffering = bufferRatioValues.totalTimeSpentBuffering,
                elapsedTimeInMillis = bufferRatioValues.elapsedTimeInMillis,
                recording = true,
                livestreamStatus = QosLivestreamStatus.IDLE,
                livestreamId = bufferRatioValues.livestreamId,
                provider = bufferRatioValues.provider,
                playerVersion = "6.13.1",
            ),
        )
    }

    /**
     * The error code and message are passed through unchanged, with no mapping or defaults.
     */
    override fun reportError(errorValues: LivestreamTrackingValues.ErrorValues) {
        qosReporter.report(
            LivestreamPlayerError(
                errorCode = errorValues.errorCode,
                errorMessage = errorValues.errorMessage,
                elapsedTimeInMillis = errorValues.elapsedTimeInMillis,
                recording = true,
                livestreamStatus = QosLivestreamStatus.ACTIVE,
                livestreamId = errorValues.livestreamId,
                provider = errorValues.provider,
                playerVersion = "6.13.1",
            ),
        )
    }

    /**
     * Width, height and bitrate are copied as given. Nothing here checks that they are positive or
     * consistent with each other.
     */
    override fun reportResolution(resolutionValues: LivestreamTrackingValues.ResolutionValues) {
        qosReporter.report(
            PlayerResolution(
                elapsedTimeInMillis = resolutionValues.elapsedTimeInMillis,
                recording = true,
                livestreamStatus = QosLivestreamStatus.ACTIVE,
                livestreamId = resolutionValues.livestreamId,
                provider = resolutionValues.provider,
                playerVersion = "6.13.1",
                width = resolutionValues.width,
                height = resolutionValues.height,
                bitrate = resolutionValues.bitrate,
            ),
        )
    }

    override fun reportStartupTime(startupTimeValues: LivestreamTrackingValues.StartupTimeValues) {
        // These arguments are positional, so they depend on VideoStartupTime's parameter order.
        // Startup seconds and elapsed millis come first, followed by the recording flag, status,
        // id, provider and version that the other reports set by name.
        qosReporter.report(
            VideoStartupTime(
                startupTimeValues.startupSeconds,
                startupTimeValues.elapsedTimeInMillis,
                true,
                QosLivestreamStatus.ACTIVE,
                startupTimeValues.livestreamId,
                startupTimeValues.provider,
                "6.13.1",
            ),
        )
    }
}
