/*
 * Lists the kinds of waiting time estimate, each carrying a rawValue equal to its constant name.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.EnumType

/**
 *   The type of waiting time estimation.
 */
enum class WaitingTimeEstimationType(
  val rawValue: String
) {
  DATE("DATE"),
  DELAY("DELAY"),
  NOT_DETERMINED("NOT_DETERMINED"),
  /**
   * UNKNOWN__ is absent from the schema EnumType list below, which names only the other three
   * values.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("WaitingTimeEstimationType", listOf(
          "DATE",
          "DELAY",
          "NOT_DETERMINED")
    )
  }
}
