/*
 * Serializable cover data that reads the keys url and types into thumbnail and type, each null
 * when absent.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Cover(
    @SerialName(value = "url")
    val thumbnail: String? = null,
    @SerialName(value = "types")
    val type: List<String>? = null
)
