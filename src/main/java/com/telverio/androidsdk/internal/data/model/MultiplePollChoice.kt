/*
 * Serializable poll choices: values may be null, font defaults to null, color is required.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MultiplePollChoice(
    val values: List<InteractionAnswersValue>?,
    val font: Font? = null,
    val color: List<Float?>
)
