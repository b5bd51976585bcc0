/*
 * Serializable poll choice: a style string, text values, and emoji values that decode as null when
 * absent.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class PollChoice(
    val pollStyle: String,
    val textValues: TextValue,
    val emojiValues: EmojiValue? = null
)
