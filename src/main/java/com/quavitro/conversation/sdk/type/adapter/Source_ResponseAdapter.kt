/*
 * Converts Source between enum entries and JSON strings by rawValue, decoding unknown strings to
 * UNKNOWN__.
 */
package com.quavitro.conversation.sdk.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.Source

object Source_ResponseAdapter : Adapter<Source> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Source {
    val rawValue = reader.nextString()!!
    // Matching is an exact string comparison, so "abc" will not match an entry whose rawValue is
    // "ABC".
    return Source.values().firstOrNull { it.rawValue == rawValue } ?: Source.UNKNOWN__
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Source,
  ) {
    writer.value(value.rawValue)
  }
}
