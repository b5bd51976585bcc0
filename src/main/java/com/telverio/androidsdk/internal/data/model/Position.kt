/*
 * Serializable box given by height, left, top and width floats, with rotation that decodes as null
 * when absent.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class Position(
    val height: Float,
    val left: Float,
    val top: Float,
    val width: Float,
    val rotation: Float? = null
)
