/*
 * Converts link attachment data between JSON and objects for Apollo. It reads url and title in any
 * order and always writes url first, then title, into an object the caller has opened.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object LinkAttachmentImpl_ResponseAdapter {
  object LinkAttachment : Adapter<com.quavitro.conversation.sdk.fragment.LinkAttachment> {
    /**
     * Index 0 is url and 1 is title, the reverse of the constructor's parameter order, so the when
     * branches follow this list rather than the class.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
        "url",
        "title"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.LinkAttachment {
      var title: String? = null
      var url: Any? = null
      loop@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> url = AnyAdapter.fromJson(reader, customScalarAdapters)
          1 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Both fields are required; for example, input with only url leaves title null and the !!
      // throws.
      return com.quavitro.conversation.sdk.fragment.LinkAttachment(
        title = title!!,
        url = url!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.quavitro.conversation.sdk.fragment.LinkAttachment
    ) {
      writer.name("url")
      AnyAdapter.toJson(writer, customScalarAdapters, value.url)

      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
    }
  }
}
