/*
 * Decodes EscalationType from a JSON string through a linear rawValue lookup with an UNKNOWN__
 * fallback, and encodes it as its rawValue.
 */
package com.quavitro.conversation.sdk.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.EscalationType

object EscalationType_ResponseAdapter : Adapter<EscalationType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EscalationType {
    val rawValue = reader.nextString()!!
    // Because of the UNKNOWN__ fallback, a string missing from the enum decodes without throwing.
    return EscalationType.values().firstOrNull { it.rawValue == rawValue } ?: EscalationType.UNKNOWN__
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EscalationType,
  ) {
    writer.value(value.rawValue)
  }
}
