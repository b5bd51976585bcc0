/*
 * Serializable pair of text labels with a color list whose entries may be null; font may be
 * missing from input and then defaults to null.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TextValue(
    val value1: TextLabelValue,
    val value2: TextLabelValue,
    val font: Font? = null,
    val color: List<Float?>,
)
