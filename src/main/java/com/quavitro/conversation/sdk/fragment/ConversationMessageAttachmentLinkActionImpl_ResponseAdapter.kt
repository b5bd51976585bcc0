/*
 * Converts a link action between its JSON object form and the
 * ConversationMessageAttachmentLinkAction data object. The url is read and written as an untyped
 * value through AnyAdapter, and the title as a string. fromJson and toJson use the same two field
 * names, so each can read what the other writes.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ConversationMessageAttachmentLinkActionImpl_ResponseAdapter {
  object ConversationMessageAttachmentLinkAction :
      Adapter<com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentLinkAction> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "url",
      "title"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentLinkAction {
      var url: Any? = null
      var title: String? = null
      // Reads fields until selectName returns an index outside RESPONSE_NAMES. Index 0 maps to url
      // and 1 to title, matching the order of the list.
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> url = AnyAdapter.fromJson(reader, customScalarAdapters)
          1 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A field absent from the JSON leaves its variable null, so the !! here throws instead of
      // building a partial object.
      return com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentLinkAction(
        url = url!!,
        title = title!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentLinkAction) {
      writer.name("url")
      AnyAdapter.toJson(writer, customScalarAdapters, value.url)
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
    }
  }
}
