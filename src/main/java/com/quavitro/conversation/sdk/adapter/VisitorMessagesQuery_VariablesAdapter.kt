/*
 * Writes the query's variables as JSON fields for a request, and refuses to read them back by
 * throwing IllegalStateException. pageCount is always written, whereas after is optional. If after
 * is Optional.Absent, its key is left out entirely. If after is Present, its wrapped value is
 * written, and a Present null becomes an explicit JSON null.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import com.quavitro.conversation.sdk.VisitorMessagesQuery

/**
 * Generated from [VisitorMessagesQuery] document
 *
 * @see [Adapter]
 */
internal object VisitorMessagesQuery_VariablesAdapter : Adapter<com.quavitro.conversation.sdk.VisitorMessagesQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      com.quavitro.conversation.sdk.VisitorMessagesQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: com.quavitro.conversation.sdk.VisitorMessagesQuery
  ) {
    writer.name("pageCount")
    IntAdapter.toJson(writer, customScalarAdapters, value.pageCount)
    // This check is what separates leaving after unset from sending it as null.
    if (value.after is Optional.Present) {
      writer.name("after")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after)
    }
  }
}
