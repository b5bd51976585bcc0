/*
 * Helpers for tracking code: one maps a player layout state to the name reported for it, and the
 * other hashes a string with SHA-256.
 */
package com.zendevia.datatracking.internal.utility

import com.zendevia.player.player.layout.VideoPlayerLayoutState

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * AUTO_PLAY maps to null, so callers must handle the case where a state has no name.
 */
internal fun VideoPlayerLayoutState.toLayoutStateName(): String? = when (this) {
    VideoPlayerLayoutState.AUTO_PLAY -> null
    VideoPlayerLayoutState.MINIMIZED -> "minimized"
    VideoPlayerLayoutState.FULL_SCREEN -> "fullscreen"
    VideoPlayerLayoutState.DEFAULT -> "default"
}

internal fun String.sha256Hex(): String =
    try {
        val digest = MessageDigest.getInstance("SHA-256")
        val hash = digest.digest(this.toByteArray(Charsets.UTF_8))
        buildString {
            // Each byte becomes two lowercase hex digits, so the 32-byte digest gives a
            // 64-character string; a negative byte such as -1 prints as ff because the formatter
            // treats a Byte as unsigned.
            for (b in hash) append("%02x".format(b))
        }
    } catch (e: NoSuchAlgorithmException) {
        // The checked exception is rethrown unchecked, so the function's signature declares no
        // exception.
        throw RuntimeException(e)
    }
