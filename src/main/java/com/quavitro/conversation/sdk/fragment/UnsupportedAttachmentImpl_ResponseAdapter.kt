/*
 * Reads and writes the UnsupportedAttachment fragment, mapping its one nullable boolean to and
 * from JSON through NullableBooleanAdapter.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UnsupportedAttachmentImpl_ResponseAdapter {
  object UnsupportedAttachment : Adapter<com.quavitro.conversation.sdk.fragment.UnsupportedAttachment> {
    private val RESPONSE_NAMES: List<String> = listOf("_unusedField")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.UnsupportedAttachment {
      // Starts as null and stays null when the field is absent or is JSON null, so a missing field
      // never makes fromJson fail.
      var unusedField: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> unusedField = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // No !! is applied here, unlike the required fields of other fragments, so the object is
      // built whether or not the field was present.
      return com.quavitro.conversation.sdk.fragment.UnsupportedAttachment(
      _unusedField = unusedField
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.quavitro.conversation.sdk.fragment.UnsupportedAttachment) {
      // The name is written even when the property is null, in which case the adapter emits a JSON
      // null.
      writer.name("_unusedField")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value._unusedField)
    }
  }
}
