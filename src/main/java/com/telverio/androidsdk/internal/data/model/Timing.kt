/*
 * Holds an optional pair of start and end floats.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

/**
 * Missing fields decode to null through their defaults.
 */
@Serializable
data class Timing(
    val start: Float? = null,
    val end: Float? = null,
)
