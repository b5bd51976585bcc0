/*
 * Each QosLog subclass fixes its event name and severity in its super call, so a caller chooses
 * only the data. The player reports pass the recording flag, stream status, provider and player
 * version through as given, and keep the default category. The two web-socket reports instead fix
 * isActive to true, the status to ACTIVE, provider and version to empty, and the category to
 * websocket.
 */
package com.zendevia.remotelogger.qos

import com.zendevia.remotelogger.Severity

/** Sends quality-of-service reports of livestream playback to the pixel host. */
interface QosReporter {
    /**
     * Takes any subclass of the sealed QosLog.
     */
    fun report(qosLog: QosLog)
}

enum class QosLivestreamStatus { IDLE, ACTIVE }

/** A QoS report: [eventName] names it on the pixel host, [isActive] is whether the stream was being recorded. */
sealed class QosLog(
    val eventName: String,
    val severity: Severity,
    val elapsedTimeInMillis: Long,
    val isActive: Boolean,
    val liveStreamStatus: QosLivestreamStatus,
    val liveStreamId: String,
    val provider: String,
    val liveStreamSdkVersion: String,
    val category: String = "livestream",
)

/**
 * Severity is always INFO; totalElapsedTimeBuffering is the buffering time, while
 * elapsedTimeInMillis goes to the base class.
 */
class PlayerBufferRatio(
    val totalElapsedTimeBuffering: Long,
    elapsedTimeInMillis: Long,
    recording: Boolean,
    livestreamStatus: QosLivestreamStatus,
    livestreamId: String,
    provider: String,
    playerVersion: String,
) : QosLog("player_buffer_ratio", Severity.INFO, elapsedTimeInMillis, recording, livestreamStatus, livestreamId, provider, playerVersion) {
    /**
     * The same value as totalElapsedTimeBuffering under a second name.
     */
    val totalTimeSpentBuffering get() = totalElapsedTimeBuffering
}

/**
 * Always CRITICAL, whatever the error code.
 */
class LivestreamPlayerError(
    val errorCode: Int,
    val errorMessage: String,
    elapsedTimeInMillis: Long,
    recording: Boolean,
    livestreamStatus: QosLivestreamStatus,
    livestreamId: String,
    provider: String,
    playerVersion: String,
) : QosLog("livestream_player_error", Severity.CRITICAL, elapsedTimeInMillis, recording, livestreamStatus, livestreamId, provider, playerVersion)

/**
 * Width, height and bitrate are carried only on this subclass; severity is INFO.
 */
class PlayerResolution(
    elapsedTimeInMillis: Long,
    recording: Boolean,
    livestreamStatus: QosLivestreamStatus,
    livestreamId: String,
    provider: String,
    playerVersion: String,
    val width: Int,
    val height: Int,
    val bitrate: Int,
) : QosLog("player_resolution", Severity.INFO, elapsedTimeInMillis, recording, livestreamStatus, livestreamId, provider, playerVersion)

/**
 * Startup time is in whole seconds, while elapsedTimeInMillis is in milliseconds.
 */
class VideoStartupTime(
    val startupSeconds: Int,
    elapsedTimeInMillis: Long,
    recording: Boolean,
    livestreamStatus: QosLivestreamStatus,
    livestreamId: String,
    provider: String,
    playerVersion: String,
) : QosLog("video_startup_time", Severity.INFO, elapsedTimeInMillis, recording, livestreamStatus, livestreamId, provider, playerVersion)

/** The livestream's interaction channel connected. */
class WebSocketConnected(
    val phoenixSdkVersion: String,
    elapsedTimeInMillis: Long,
    livestreamId: String,
) : QosLog("web_socket_connected", Severity.INFO, elapsedTimeInMillis, true, QosLivestreamStatus.ACTIVE, livestreamId, "", "", "websocket")

/**
 * Severity depends on the cause: INFO when the user closed the channel, WARNING otherwise.
 */
class WebSocketDisconnected(
    val phoenixSdkVersion: String,
    val userTriggered: Boolean,
    elapsedTimeInMillis: Long,
    livestreamId: String,
) : QosLog(
    "web_socket_disconnected",
    if (userTriggered) Severity.INFO else Severity.WARNING,
    elapsedTimeInMillis, true, QosLivestreamStatus.ACTIVE, livestreamId, "", "", "websocket",
)
