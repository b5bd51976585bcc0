/*
 * Reads an EscalationEndReason by comparing the JSON string with each entry's rawValue, and writes
 * it by emitting that rawValue. Unrecognised strings decode to UNKNOWN__.
 */
package com.quavitro.conversation.sdk.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.EscalationEndReason

object EscalationEndReason_ResponseAdapter : Adapter<EscalationEndReason> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EscalationEndReason {
    // The value must be a non-null JSON string; a null trips the !! and decoding fails.
    val rawValue = reader.nextString()!!
    return EscalationEndReason.values().firstOrNull { it.rawValue == rawValue } ?: EscalationEndReason.UNKNOWN__
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EscalationEndReason,
  ) {
    writer.value(value.rawValue)
  }
}
