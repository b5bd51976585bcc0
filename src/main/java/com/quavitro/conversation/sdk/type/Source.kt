/*
 * Maps each source to a raw string that equals the constant's own name, and adds a fallback
 * constant for unknown values.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.EnumType

/**
 *  Sources
 */
enum class Source(val rawValue: String) {
  APPLE_BUSINESS_CHAT("APPLE_BUSINESS_CHAT"),
  FACEBOOK("FACEBOOK"),
  FACEBOOK_BUSINESS_ON_MESSENGER("FACEBOOK_BUSINESS_ON_MESSENGER"),
  GOOGLE_BUSINESS_MESSAGES("GOOGLE_BUSINESS_MESSAGES"),
  MOBILE_APP("MOBILE_APP"),
  ONSITE("ONSITE"),
  SMS("SMS"),
  TWITTER("TWITTER"),
  WHATSAPP("WHATSAPP"),
  /**
   *  Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  /**
   * The schema enum type lists every constant except UNKNOWN__, so that fallback exists only on
   * the Kotlin side and not in the schema.
   */
  companion object {
    val type = EnumType("Source", listOf("APPLE_BUSINESS_CHAT","FACEBOOK","FACEBOOK_BUSINESS_ON_MESSENGER","GOOGLE_BUSINESS_MESSAGES","MOBILE_APP","ONSITE","SMS","TWITTER","WHATSAPP"))
  }
}
