/*
 * Serializable payload holding one integer, encoded under the JSON key option_selected rather than
 * the Kotlin property name.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OptionSelected(@SerialName("option_selected") val optionSelected: Int)
