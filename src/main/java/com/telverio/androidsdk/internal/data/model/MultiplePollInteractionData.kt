/*
 * Holds a poll interaction's display settings as plain data for kotlinx.serialization to encode
 * and decode.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

/**
 * Only color lacks a default, so decoding fails when it is missing; absent fields fall back to
 * their defaults.
 */
@Serializable
internal data class MultiplePollInteractionData (
    val backgroundMode: String? = null,
    val color: List<Float?>,
    val title: InteractionTitle? = null,
    val choices: MultiplePollChoice? = null,
    val showPercentageAnswers: Boolean = false,
    val showTotalVotes: Boolean? = false,
    val creationDate: Long? = null,
)
