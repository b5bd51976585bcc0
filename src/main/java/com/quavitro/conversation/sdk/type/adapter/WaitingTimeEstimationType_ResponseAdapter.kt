/*
 * Converts the WaitingTimeEstimationType enum to and from its JSON string form for Apollo,
 * matching entries by their rawValue field in both directions.
 */
package com.quavitro.conversation.sdk.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.WaitingTimeEstimationType

public object WaitingTimeEstimationType_ResponseAdapter : Adapter<WaitingTimeEstimationType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      WaitingTimeEstimationType {
    // The !! throws if the reader yields null, so a null JSON value fails here instead of turning
    // into UNKNOWN__.
    val rawValue = reader.nextString()!!
    // Unrecognized raw values fall back to UNKNOWN__
    return WaitingTimeEstimationType.values().firstOrNull { it.rawValue == rawValue }
        ?: WaitingTimeEstimationType.UNKNOWN__
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: WaitingTimeEstimationType,
  ) {
    // The output is the entry's rawValue, the same string that fromJson matches on.
    writer.value(value.rawValue)
  }
}
