package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.EnumType

/**
 * Each value string equals its constant name. A new channel must be added both here and to the
 * schema value list below.
 */
enum class Channel(val rawValue: String) {
  APPLE_BUSINESS_CHAT("APPLE_BUSINESS_CHAT"),

  CALL("CALL"),

  /**
   * Indicates that the visitor used the chat window to communicate
   */
  CHAT("CHAT"),

  FACEBOOK("FACEBOOK"),

  FACEBOOK_BUSINESS_ON_MESSENGER("FACEBOOK_BUSINESS_ON_MESSENGER"),

  GOOGLE_BUSINESS_MESSAGES("GOOGLE_BUSINESS_MESSAGES"),

  INSTAGRAM("INSTAGRAM"),

  MOBILE_APP("MOBILE_APP"),

  /**
   * Indicates that the visitor replied to an engagement sent via sms
   */
  SMS("SMS"),

  TWITTER("TWITTER"),

  VIDEO("VIDEO"),

  WHATSAPP("WHATSAPP"),

  /**
   * Catch-all for channel strings the schema does not define. It is not part of the schema value
   * list.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    init {
      // The schema enum type is built but not kept
      EnumType(
        name = "Channel",
        values = listOf(
          "APPLE_BUSINESS_CHAT",
          "CALL",
          "CHAT",
          "FACEBOOK",
          "FACEBOOK_BUSINESS_ON_MESSENGER",
          "GOOGLE_BUSINESS_MESSAGES",
          "INSTAGRAM",
          "MOBILE_APP",
          "SMS",
          "TWITTER",
          "VIDEO",
          "WHATSAPP"
        )
      )
    }
  }
}
