/*
 * Serializable pair of emoji labels; decoding needs both fields, since neither has a default.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EmojiValue(
    val emoji1: EmojiLabelValue,
    val emoji2: EmojiLabelValue,
)
