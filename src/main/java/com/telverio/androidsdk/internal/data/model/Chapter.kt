/*
 * Serializable chapter data whose optional timing defaults to null when the input omits it.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Chapter(
    val timing: Timing? = null
)
