/*
 * Serializable record for one option; its four properties map to same-named JSON keys, since no
 * serial names are overridden.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OptionResponse(val index: Int, val selected: Boolean, val count: Int, val response: String)
