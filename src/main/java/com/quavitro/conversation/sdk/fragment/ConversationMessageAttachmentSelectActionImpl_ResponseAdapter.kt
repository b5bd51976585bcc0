/*
 * Reads and writes the select-action fragment as a JSON object with one field, title, using the
 * same field name in both directions.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ConversationMessageAttachmentSelectActionImpl_ResponseAdapter {
  object ConversationMessageAttachmentSelectAction :
      Adapter<com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentSelectAction> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "title"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentSelectAction {
      var title: String? = null
      // Loops until selectName returns something other than 0, which is the position of title in
      // RESPONSE_NAMES. A repeated title key overwrites the earlier value.
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If title never appeared, it is still null and the !! throws, so no object is built without
      // it.
      return com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentSelectAction(
        title = title!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentSelectAction) {
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
    }
  }
}
