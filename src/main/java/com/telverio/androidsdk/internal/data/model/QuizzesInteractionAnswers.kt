/*
 * Serializable model for quiz answers: a list of answer values, an optional font and a color given
 * as a float list.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only font may be missing from the input, since values and color have no defaults and decoding
 * fails without them.
 */
@Serializable
data class QuizzesInteractionAnswers(
    @SerialName("values")
    val values: List<InteractionAnswersValue?>,
    @SerialName("font")
    val font: Font? = null,
    @SerialName("color")
    val color: List<Float?>
)
