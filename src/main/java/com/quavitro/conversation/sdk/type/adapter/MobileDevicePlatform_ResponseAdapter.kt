/*
 * Translates MobileDevicePlatform between its enum entries and JSON strings by rawValue. Reading
 * falls back to UNKNOWN__ whenever no entry matches.
 */
package com.quavitro.conversation.sdk.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.MobileDevicePlatform

object MobileDevicePlatform_ResponseAdapter : Adapter<MobileDevicePlatform> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MobileDevicePlatform {
    // A JSON null here makes the !! throw instead of yielding a missing value.
    val rawValue = reader.nextString()!!
    // The search walks every entry in declaration order and returns the first one whose rawValue
    // matches.
    return MobileDevicePlatform.values().firstOrNull { it.rawValue == rawValue } ?: MobileDevicePlatform.UNKNOWN__
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MobileDevicePlatform,
  ) {
    writer.value(value.rawValue)
  }
}
