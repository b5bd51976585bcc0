/*
 * Converts a system message fragment between JSON and Kotlin objects using Apollo's streaming
 * reader and writer. SystemMessage reads the identifier, the timestamp and the attachment list,
 * and hands each list element to the Attachment adapter through a buffered object wrapper.
 * Attachment reads the type name first, then rewinds so the shared attachment fragment adapter can
 * parse the same object again from its start. On output, the fields of each non-null attachment
 * variant are flattened into one JSON object after the two type names.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.DateTime
import com.quavitro.conversation.sdk.uuidAdapter
import java.util.Date
import java.util.UUID

object SystemMessageImpl_ResponseAdapter {
  object SystemMessage : Adapter<com.quavitro.conversation.sdk.fragment.SystemMessage> {
    /**
     * Positions in this list are the indices the when branches in fromJson match on, so reordering
     * it means renumbering those branches.
     */
    private val RESPONSE_NAMES: List<String> = listOf("systemMessageId", "createdAt", "attachments")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.SystemMessage {
      var systemMessageId: UUID? = null
      var createdAt: Date? = null
      var attachments: List<com.quavitro.conversation.sdk.fragment.SystemMessage.Attachment>? = null
      // Fields may arrive in any order, and a repeated name simply overwrites the earlier value;
      // the loop ends at the first selectName result outside 0 to 2.
      loop@ while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // UUID and DateTime are custom scalars, so their conversion is looked up in
          // customScalarAdapters by schema type rather than coded here.
          0 -> systemMessageId = customScalarAdapters.responseAdapterFor<UUID>(com.quavitro.conversation.sdk.type.UUID.type).fromJson(reader, customScalarAdapters)
          1 -> createdAt = customScalarAdapters.responseAdapterFor<Date>(DateTime.type).fromJson(reader, customScalarAdapters)
          // obj(true) buffers each list element in memory, which is what lets Attachment.fromJson
          // call reader.rewind() on it.
          2 -> attachments = Attachment.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Each !! throws NullPointerException if its field never appeared, so a response missing any
      // of the three fields fails here instead of yielding a partial message.
      return com.quavitro.conversation.sdk.fragment.SystemMessage(
      systemMessageId = systemMessageId!!,
      createdAt = createdAt!!,
      attachments = attachments!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.quavitro.conversation.sdk.fragment.SystemMessage) {
      // Only name/value pairs are written here; opening and closing the surrounding object is left
      // to the caller, as obj() does for each attachment.
      writer.name("systemMessageId")
      uuidAdapter(com.quavitro.conversation.sdk.type.UUID, customScalarAdapters).toJson(writer, customScalarAdapters,value.systemMessageId)
      writer.name("createdAt")
      customScalarAdapters.responseAdapterFor<Date>(DateTime.type).toJson(writer,
          customScalarAdapters, value.createdAt)
      writer.name("attachments")
      Attachment.obj(
          true).list().toJson(writer, customScalarAdapters, value.attachments)
    }
  }

  object Attachment : Adapter<com.quavitro.conversation.sdk.fragment.SystemMessage.Attachment> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.SystemMessage.Attachment {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The loop above has moved the reader past __typename, so rewinding returns to the first
      // field and the fragment adapter sees __typename and every other field again.
      reader.rewind()
      val systemConversationMessageAttachment =
          SystemConversationMessageAttachmentImpl_ResponseAdapter.SystemConversationMessageAttachment.fromJson(reader, customScalarAdapters)
      return com.quavitro.conversation.sdk.fragment.SystemMessage.Attachment(
      __typename = __typename!!,
      systemConversationMessageAttachment = systemConversationMessageAttachment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.quavitro.conversation.sdk.fragment.SystemMessage.Attachment) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The attachment fragment repeats the type name, then writes whichever concrete attachment is set
      val systemConversationMessageAttachment = value.systemConversationMessageAttachment
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, systemConversationMessageAttachment.__typename)
      val waitingTimeEstimatedSystemAttachment = systemConversationMessageAttachment.waitingTimeEstimatedSystemAttachment
      if (waitingTimeEstimatedSystemAttachment != null) {
        writer.name("message")
        StringAdapter.toJson(writer, customScalarAdapters, waitingTimeEstimatedSystemAttachment.message)
        writer.name("until")
        // until and estimation go out as their rawValue strings straight through writer.value
        // instead of through an adapter.
        writer.value(waitingTimeEstimatedSystemAttachment.until.rawValue)
        writer.name("estimation")
        writer.value(waitingTimeEstimatedSystemAttachment.estimation.rawValue)
      }
      val waitingTimeExceededSystemAttachment = systemConversationMessageAttachment.waitingTimeExceededSystemAttachment
      if (waitingTimeExceededSystemAttachment != null) {
        writer.name("message")
        StringAdapter.toJson(writer, customScalarAdapters, waitingTimeExceededSystemAttachment.message)
        writer.name("until")
        writer.value(waitingTimeExceededSystemAttachment.until.rawValue)
      }
      val unsupportedSystemMessageAttachment = systemConversationMessageAttachment.unsupportedSystemMessageAttachment
      if (unsupportedSystemMessageAttachment != null) {
        // This variant contributes only its single placeholder boolean, which may be null.
        writer.name("_unusedField")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, unsupportedSystemMessageAttachment._unusedField)
      }
    }
  }
}
