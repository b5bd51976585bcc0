/*
 * Serializable wrapper for one emoji name, used twice inside EmojiValue.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

@Serializable
data class EmojiLabelValue(
    val emojiName: String,
)
