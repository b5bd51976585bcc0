/*
 * Converts image attachment data between JSON and objects for Apollo. fromJson accepts fileName,
 * mimeType and url in any order, and toJson always writes them in that listed order. Both methods
 * expect the caller to have opened the enclosing object already.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object ImageAttachmentImpl_ResponseAdapter {
  object ImageAttachment : Adapter<com.quavitro.conversation.sdk.fragment.ImageAttachment> {
    /**
     * selectName returns the position in this list, and the when branches below depend on that
     * numbering.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
        "fileName",
        "mimeType",
        "url"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.ImageAttachment {
      var fileName: String? = null
      var mimeType: String? = null
      var url: Any? = null
      loop@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> fileName = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> mimeType = StringAdapter.fromJson(reader, customScalarAdapters)
          // url is taken as any JSON value rather than a string, so it may come out as a string,
          // number, list or map.
          2 -> url = AnyAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // All three fields are required; for example, input without mimeType leaves it null and the
      // !! throws.
      return com.quavitro.conversation.sdk.fragment.ImageAttachment(
        fileName = fileName!!,
        mimeType = mimeType!!,
        url = url!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.quavitro.conversation.sdk.fragment.ImageAttachment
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
