/*
 * Holds whether SDK initialization succeeded and an optional text reason.
 */
package com.torbedex.bridge.models

data class FWSdkInitResultModel(
    val success: Boolean? = null,
    val reason: String? = null,
)
