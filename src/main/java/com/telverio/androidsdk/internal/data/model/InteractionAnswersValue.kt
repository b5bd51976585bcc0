/*
 * Serializable id and value pair; either one decodes as null when absent.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

@Serializable
data class InteractionAnswersValue(
    val id: String? = null,
    val value: String? = null
)
