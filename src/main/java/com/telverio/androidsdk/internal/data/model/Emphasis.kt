/*
 * Serializable bold, italic and underline flags, each null when absent from the input.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Emphasis(
    val bold: Boolean? = null,
    val italic: Boolean? = null,
    val underline: Boolean? = null
)
