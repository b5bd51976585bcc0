/*
 * Serializable wrapper mapping a JSON object's options array to a list of OptionResponse records.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OptionsResponse(val options: List<OptionResponse>)
