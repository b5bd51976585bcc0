package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.Optional

/**
 *   The input of one custom data entry.
 * @param intValue
 *   Int value of the custom data entry.
 * @param floatValue
 *   Float value of the custom data entry.
 * @param booleanValue
 *   Boolean value of the custom data entry.
 * @param stringValue
 *   String value of the custom data entry.
 * @param key
 *   Key associated of the custom data entry.
 * @param isVisibleInDesk
 *   True to display the custom data entry in designated area of Desk.
 */
data class VisitorConversationCustomDataInput(
  val key: String,
  val intValue: Optional<Int?> = Optional.Absent,
  val floatValue: Optional<Double?> = Optional.Absent,
  val booleanValue: Optional<Boolean?> = Optional.Absent,
  val stringValue: Optional<String?> = Optional.Absent,
  val isVisibleInDesk: Optional<Boolean?> = Optional.Absent
)
