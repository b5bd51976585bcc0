/*
 * Converts the image link fragment to and from JSON, with fromJson and toJson delegating to read
 * and write. url goes through whatever adapter customScalarAdapters supplies for the URL scalar
 * type, while description goes through the plain string adapter. Both fields are required when
 * reading.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.URL

object ConversationMessageAttachmentImageLinkImpl_ResponseAdapter {
  object ConversationMessageAttachmentImageLink : Adapter<com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentImageLink> {
    private val RESPONSE_NAMES = listOf("url", "description")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentImageLink =
        read(reader, customScalarAdapters)

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentImageLink,
    ) {
      write(writer, customScalarAdapters, value)
    }

    fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentImageLink {
      var url: String? = null
      var description: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The URL scalar is parsed by the adapter registered for URL.type and taken as a String,
          // so its JSON form depends on that registration.
          0 -> url = customScalarAdapters.responseAdapterFor<String>(URL.type).fromJson(reader, customScalarAdapters)
          1 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // A response without url or description throws NullPointerException on these !! checks.
      return com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentImageLink(
        url = url!!,
        description = description!!
      )
    }

    fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentImageLink,
    ) {
      writer.name("url")
      // Uses the same URL scalar adapter as read, keeping both directions on one registration.
      customScalarAdapters.responseAdapterFor<String>(URL.type).toJson(writer, customScalarAdapters,
          value.url)

      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
    }
  }
}
