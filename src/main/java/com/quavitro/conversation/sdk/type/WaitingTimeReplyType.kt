package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.EnumType

/**
 *   The type of waiting time reply.
 */
enum class WaitingTimeReplyType(
  val rawValue: String
) {
  /**
   * The first reply
   */
  FIRST_REPLY("FIRST_REPLY"),
  REPLY("REPLY"),
  /**
   * Catch-all for values not listed here; it stays out of the list below.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType("WaitingTimeReplyType", listOf(
          "FIRST_REPLY",
          "REPLY")
    )
  }
}
