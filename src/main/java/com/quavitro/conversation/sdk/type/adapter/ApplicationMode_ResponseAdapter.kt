/*
 * Converts ApplicationMode values to and from JSON strings. Reading matches the incoming string
 * against each entry's rawValue, and writing emits the chosen entry's rawValue.
 */
package com.quavitro.conversation.sdk.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.ApplicationMode

object ApplicationMode_ResponseAdapter : Adapter<ApplicationMode> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ApplicationMode {
    val rawValue = reader.nextString()!!
    // A string that matches no rawValue decodes to UNKNOWN__ rather than throwing.
    return ApplicationMode.values().firstOrNull { it.rawValue == rawValue } ?: ApplicationMode.UNKNOWN__
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ApplicationMode,
  ) {
    writer.value(value.rawValue)
  }
}
