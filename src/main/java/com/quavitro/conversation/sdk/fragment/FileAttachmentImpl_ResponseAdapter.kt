/*
 * Converts file attachment data between JSON and objects for Apollo. fromJson picks fileName,
 * mimeType and url out of the current object in whatever order they arrive, and toJson writes them
 * back in a fixed order. Both work inside an object the caller has already opened, so neither one
 * begins or ends it.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object FileAttachmentImpl_ResponseAdapter {
  object FileAttachment : Adapter<com.quavitro.conversation.sdk.fragment.FileAttachment> {
    /**
     * Each name's position here is the index selectName returns, so reordering this list means
     * renumbering the when branches below.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
        "fileName",
        "mimeType",
        "url"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.FileAttachment {
      var fileName: String? = null
      var mimeType: String? = null
      // AnyAdapter keeps url as whatever JSON value arrives, such as a string or a map, which
      // matches the Any-typed field.
      var url: Any? = null
      loop@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> fileName = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> mimeType = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> url = AnyAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // A field missing from the input leaves its variable null, and the !! then throws rather
      // than building a partial attachment.
      return com.quavitro.conversation.sdk.fragment.FileAttachment(
        fileName = fileName!!,
        mimeType = mimeType!!,
        url = url!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.quavitro.conversation.sdk.fragment.FileAttachment
    ) {
      writer.name("fileName")
      StringAdapter.toJson(writer, customScalarAdapters, value.fileName)

      writer.name("mimeType")
      StringAdapter.toJson(writer, customScalarAdapters, value.mimeType)

      writer.name("url")
      AnyAdapter.toJson(writer, customScalarAdapters, value.url)
    }
  }
}
