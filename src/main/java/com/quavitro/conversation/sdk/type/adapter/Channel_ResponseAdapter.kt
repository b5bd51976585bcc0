/*
 * Reads a Channel from a JSON string by matching rawValue, falling back to UNKNOWN__, and writes a
 * Channel back as its rawValue string.
 */
package com.quavitro.conversation.sdk.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.Channel

object Channel_ResponseAdapter : Adapter<Channel> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Channel {
    val rawValue = reader.nextString()!!
    // values() returns a new array on each call, and the scan stops at the first entry whose
    // rawValue equals the input.
    return Channel.values().firstOrNull { it.rawValue == rawValue } ?: Channel.UNKNOWN__
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Channel,
  ) {
    writer.value(value.rawValue)
  }
}
