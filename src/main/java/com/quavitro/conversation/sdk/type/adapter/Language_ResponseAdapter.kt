/*
 * Maps Language to and from JSON. fromJson picks the first entry whose rawValue equals the string,
 * or UNKNOWN__ if there is none, and toJson writes rawValue.
 */
package com.quavitro.conversation.sdk.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.Language

object Language_ResponseAdapter : Adapter<Language> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Language {
    val rawValue = reader.nextString()!!
    return Language.values().firstOrNull { it.rawValue == rawValue } ?: Language.UNKNOWN__
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Language,
  ) {
    // The value is written as a bare string with no field name, so the caller must already have
    // written the name.
    writer.value(value.rawValue)
  }
}
