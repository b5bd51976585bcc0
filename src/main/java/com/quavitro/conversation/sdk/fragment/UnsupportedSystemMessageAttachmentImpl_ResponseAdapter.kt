/*
 * Reads and writes the UnsupportedSystemMessageAttachment fragment, whose single nullable
 * _unusedField is the same field that SystemMessageImpl_ResponseAdapter writes inline for this
 * variant.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UnsupportedSystemMessageAttachmentImpl_ResponseAdapter {
  object UnsupportedSystemMessageAttachment : Adapter<com.quavitro.conversation.sdk.fragment.UnsupportedSystemMessageAttachment> {
    private val RESPONSE_NAMES: List<String> = listOf("_unusedField")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.UnsupportedSystemMessageAttachment {
      // A missing field and an explicit JSON null both leave this null; the local drops the
      // leading underscore of the property name.
      var unusedField: Boolean? = null
      while (true) {
        // Stops at the first name that selectName does not map to index 0, and a repeated
        // _unusedField keeps the last value read.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> unusedField = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.quavitro.conversation.sdk.fragment.UnsupportedSystemMessageAttachment(
      _unusedField = unusedField
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.quavitro.conversation.sdk.fragment.UnsupportedSystemMessageAttachment) {
      // Writes the name even when the value is null, emitting a JSON null for it.
      writer.name("_unusedField")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value._unusedField)
    }
  }
}
