/*
 * Pairs a tracker and livestream id with a shared table that maps numeric error codes to readable
 * names.
 */
package com.zendevia.livestream.multihost.internal

import com.zendevia.livestream.tracking.LivestreamTracker

/**
 * Both constructor values are public properties, so callers can read the tracker and livestream
 * id.
 */
internal class LivestreamErrorReporter(
    val tracker: LivestreamTracker,
    val livestreamId: String,
) {
    /**
     * The table is built once with the companion and shared by every instance.
     */
    companion object {
        /**
         * The keys are sparse. Numbers absent here, such as 15, 16 or 100, have no entry, so map
         * lookups return null for them and callers need a fallback. mapOf yields a read-only Map,
         * so codes can only be added by editing this literal.
         */
        val errorNames = mapOf(
            1 to "FAILED",
            2 to "INVALID_ARGUMENT",
            3 to "NOT_READY",
            4 to "NOT_SUPPORTED",
            5 to "REFUSED",
            6 to "BUFFER_TOO_SMALL",
            7 to "NOT_INITIALIZED",
            8 to "INVALID_STATE",
            9 to "NO_PERMISSION",
            10 to "TIMEDOUT",
            11 to "CANCELED",
            12 to "TOO_OFTEN",
            13 to "BIND_SOCKET",
            14 to "NET_DOWN",
            17 to "JOIN_CHANNEL_REJECTED",
            18 to "LEAVE_CHANNEL_REJECTED",
            19 to "ALREADY_IN_USE",
            20 to "ABORTED",
            21 to "INIT_NET_ENGINE",
            22 to "RESOURCE_LIMITED",
            101 to "INVALID_APP_ID",
            102 to "INVALID_CHANNEL_NAME",
            103 to "NO_SERVER_RESOURCES",
            109 to "TOKEN_EXPIRED",
            110 to "INVALID_TOKEN",
            111 to "CONNECTION_INTERRUPTED",
            112 to "CONNECTION_LOST",
            113 to "NOT_IN_CHANNEL",
            114 to "SIZE_TOO_LARGE",
            115 to "BITRATE_LIMIT",
            116 to "TOO_MANY_DATA_STREAMS",
            117 to "STREAM_MESSAGE_TIMEOUT",
            119 to "SET_CLIENT_ROLE_NOT_AUTHORIZED",
            120 to "DECRYPTION_FAILED",
            121 to "INVALID_USER_ID",
            123 to "CLIENT_IS_BANNED_BY_SERVER",
            130 to "ENCRYPTED_STREAM_NOT_ALLOWED_PUBLISH",
            131 to "LICENSE_CREDENTIAL_INVALID",
            134 to "INVALID_USER_ACCOUNT",
            157 to "MODULE_NOT_FOUND",
            1001 to "LOAD_MEDIA_ENGINE",
            1005 to "ADM_GENERAL_ERROR",
            1008 to "ADM_INIT_PLAYOUT",
            1009 to "ADM_START_PLAYOUT",
            1010 to "ADM_STOP_PLAYOUT",
            1011 to "ADM_INIT_RECORDING",
            1012 to "ADM_START_RECORDING",
            1013 to "ADM_STOP_RECORDING",
            1030 to "AUDIO_BT_SCO_FAILED",
            1501 to "VDM_CAMERA_NOT_AUTHORIZED"
        )
    }
}
