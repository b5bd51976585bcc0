/*
 * Serializable wrapper around a single text string, used by TextValue for both of its labels.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TextLabelValue(
    val text: String
)
