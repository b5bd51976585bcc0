/*
 * Reads and writes the attachment action fragment, whose concrete shape depends on __typename.
 * read takes __typename first, then checks each of the two action types in turn. When one matches,
 * it rewinds the reader and parses the same object with that type's adapter, so the result carries
 * __typename plus whichever branch matched. write emits __typename and then the fields of any
 * non-null branch directly, without going through the branch adapters.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object ConversationMessageAttachmentActionImpl_ResponseAdapter {
  object ConversationMessageAttachmentAction : Adapter<com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentAction> {
    /**
     * Only __typename is picked out before branching; the branch adapters read the rest of the
     * object.
     */
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentAction =
        read(reader, customScalarAdapters)

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentAction,
    ) {
      write(writer, customScalarAdapters, value)
    }

    fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentAction {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Throws IllegalStateException when the object had no __typename, since no branch can be
      // chosen without it.
      check(__typename != null) { "__typename was not found" }
      var conversationMessageAttachmentLinkAction: ConversationMessageAttachmentLinkAction? = null
      // With a single type name given, this holds only when __typename equals that name. For
      // "ConversationMessageAttachmentSelectAction", the link branch stays null and only the
      // select branch below is parsed. For any other typename, both branches stay null.
      if (possibleTypes("ConversationMessageAttachmentLinkAction").evaluate(customScalarAdapters.adapterContext.variables(), __typename,
          customScalarAdapters.adapterContext, null)) {
        // Each branch needs the reader back at the object's start, because the __typename loop has
        // already moved past fields.
        reader.rewind()
        conversationMessageAttachmentLinkAction =
            ConversationMessageAttachmentLinkActionImpl_ResponseAdapter.ConversationMessageAttachmentLinkAction.fromJson(reader, customScalarAdapters)
      }

      var conversationMessageAttachmentSelectAction: ConversationMessageAttachmentSelectAction? = null
      if (possibleTypes("ConversationMessageAttachmentSelectAction").evaluate(customScalarAdapters.adapterContext.variables(),
          __typename, customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        conversationMessageAttachmentSelectAction =
            ConversationMessageAttachmentSelectActionImpl_ResponseAdapter.ConversationMessageAttachmentSelectAction.fromJson(reader, customScalarAdapters)
      }

      return com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentAction(
        __typename = __typename,
        conversationMessageAttachmentLinkAction = conversationMessageAttachmentLinkAction,
        conversationMessageAttachmentSelectAction = conversationMessageAttachmentSelectAction
      )
    }

    fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentAction,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      if (value.conversationMessageAttachmentLinkAction != null) {
        writer.name("url")
        // url is typed Any, so AnyAdapter writes whatever value it holds.
        AnyAdapter.toJson(writer, customScalarAdapters, value.conversationMessageAttachmentLinkAction.url)
        writer.name("title")
        StringAdapter.toJson(writer, customScalarAdapters, value.conversationMessageAttachmentLinkAction.title)
      }

      if (value.conversationMessageAttachmentSelectAction != null) {
        writer.name("title")
        StringAdapter.toJson(writer, customScalarAdapters, value.conversationMessageAttachmentSelectAction.title)
      }
    }
  }
}
