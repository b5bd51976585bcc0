/*
 * Converts the JSON of a participant conversation message to its fragment class and back. The top
 * adapter reads six known fields, in any order, into local variables and then builds the message,
 * failing when a required field is absent. Author, SentAs and Attachment each read only
 * __typename, rewind the same JSON object and hand all of it to the participant or attachment
 * fragment adapter, so one JSON object fills both the wrapper and its nested fragment. Writing
 * runs the other way: it emits the wrapper's __typename and then passes the nested fragment to its
 * adapter.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.type.DateTime
import java.util.Date

object ParticipantConversationMessageImpl_ResponseAdapter {

  object ParticipantConversationMessage : Adapter<com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage> {

    /**
     * The position of each name is the index that selectName returns, so this order must match the
     * branches in read; reordering the names alone would store values in the wrong variables.
     */
    private val fieldNames: List<String> = listOf(
      "messageId",
      "text",
      "createdAt",
      "author",
      "sentAs",
      "attachments"
    )

    /**
     * Builds the message from the fields of the current object, and a key that appears twice keeps
     * its last value. messageId, createdAt and attachments are required, since their !! throws a
     * NullPointerException when they are absent; text, author and sentAs stay null when the JSON
     * leaves them out.
     */
    fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage {
      var messageId: String? = null
      var text: String? = null
      var createdAt: Date? = null
      var author: com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.Author? = null
      var sentAs: com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.SentAs? = null
      var attachments: List<com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.Attachment>? = null

      // The loop ends once selectName gives an index that has no branch.
      while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> messageId = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // createdAt goes through the adapter registered for the DateTime scalar, which turns the
          // JSON value into a Date.
          2 -> createdAt = customScalarAdapters.responseAdapterFor<Date>(DateTime.type).fromJson(reader, customScalarAdapters)
          // obj(true) reads the nested object in buffered form, which Author needs because it
          // rewinds after reading __typename; nullable() turns a JSON null into a null author.
          3 -> author = Author.obj(true).nullable().fromJson(reader, customScalarAdapters)
          4 -> sentAs = SentAs.obj(true).nullable().fromJson(reader, customScalarAdapters)
          // Attachments have no nullable(), so the value must be a JSON array, and each element
          // goes through the buffered Attachment adapter.
          5 -> attachments = Attachment.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage(
        messageId = messageId!!,
        text = text,
        createdAt = createdAt!!,
        author = author,
        sentAs = sentAs,
        attachments = attachments!!
      )
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage = read(reader, customScalarAdapters)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage) = write(writer, customScalarAdapters, value)

    /**
     * Writes the same six names in fieldNames order, and a null text, author or sentAs is written
     * as JSON null.
     */
    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage) {
      writer.name("messageId")
      StringAdapter.toJson(writer, customScalarAdapters, value.messageId)
      writer.name("text")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)
      writer.name("createdAt")
      customScalarAdapters.responseAdapterFor<Date>(DateTime.type).toJson(writer, customScalarAdapters, value.createdAt)
      writer.name("author")
      Author.obj(true).nullable().toJson(writer, customScalarAdapters, value.author)
      writer.name("sentAs")
      SentAs.obj(true).nullable().toJson(writer, customScalarAdapters, value.sentAs)
      writer.name("attachments")
      Attachment.obj(true).list().toJson(writer, customScalarAdapters, value.attachments)
    }
  }

  object Author : Adapter<com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.Author> {

    private val fieldNames: List<String> = listOf(
      "__typename"
    )

    /**
     * Reads __typename first and then rewinds, so the participant fragment adapter reads the whole
     * object again, __typename included.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.Author {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Without this rewind the fragment adapter would start after the fields already consumed and
      // would miss them.
      reader.rewind()
      val conversationParticipant = ConversationParticipantImpl_ResponseAdapter.ConversationParticipant.fromJson(reader, customScalarAdapters)

      return com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.Author(
        __typename = __typename!!,
        conversationParticipant = conversationParticipant
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.Author) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // Writes the participant fragment's fields after __typename, mirroring the way fromJson
      // takes both from one object.
      ConversationParticipantImpl_ResponseAdapter.ConversationParticipant.write(writer, customScalarAdapters, value.conversationParticipant)
    }
  }

  object SentAs : Adapter<com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.SentAs> {

    private val fieldNames: List<String> = listOf(
      "__typename"
    )

    /**
     * Uses the same two-pass read as Author.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.SentAs {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      reader.rewind()
      val conversationParticipant = ConversationParticipantImpl_ResponseAdapter.ConversationParticipant.fromJson(reader, customScalarAdapters)

      return com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.SentAs(
        __typename = __typename!!,
        conversationParticipant = conversationParticipant
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.SentAs) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      ConversationParticipantImpl_ResponseAdapter.ConversationParticipant.write(writer, customScalarAdapters, value.conversationParticipant)
    }
  }

  object Attachment : Adapter<com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.Attachment> {

    private val fieldNames: List<String> = listOf(
      "__typename"
    )

    /**
     * Uses the same two-pass read, but the second pass goes to the message attachment fragment
     * adapter.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.Attachment {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      reader.rewind()
      val participantConversationMessageAttachment = ParticipantConversationMessageAttachmentImpl_ResponseAdapter.ParticipantConversationMessageAttachment.fromJson(reader, customScalarAdapters)

      return com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.Attachment(
        __typename = __typename!!,
        participantConversationMessageAttachment = participantConversationMessageAttachment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage.Attachment) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // Passes the attachment fragment to its adapter's toJson after writing __typename.
      ParticipantConversationMessageAttachmentImpl_ResponseAdapter.ParticipantConversationMessageAttachment.toJson(writer, customScalarAdapters, value.participantConversationMessageAttachment)
    }
  }
}
