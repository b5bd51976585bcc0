/*
 * Maps the schema enum CardBundleAttachmentActionType to Kotlin constants keyed by raw string.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.EnumType

enum class CardBundleAttachmentActionType(val rawValue: String) {
  LINK("LINK"),

  SELECT("SELECT"),

  /**
   * UNKNOWN__ has no schema value, so the EnumType lists only LINK and SELECT.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
      name = "CardBundleAttachmentActionType",
      values = listOf("LINK", "SELECT")
    )
  }
}
