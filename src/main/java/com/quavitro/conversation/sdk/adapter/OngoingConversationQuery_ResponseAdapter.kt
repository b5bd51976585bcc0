/*
 * Converts the ongoing-conversation query response between JSON and data classes nested three
 * levels deep. Data passes "conversationsVisitorMessages" to ConversationsVisitorMessages, which
 * passes "ongoingConversation" to OngoingConversation. Each step goes through obj().nullable(), so
 * either object may be null in the JSON. Only the innermost level has required fields: a type
 * name, an id of the UUID custom scalar and a channel string. The UUID value is converted by
 * adapters taken from customScalarAdapters.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.OngoingConversationQuery
import com.quavitro.conversation.sdk.uuidAdapter

import java.util.UUID

object OngoingConversationQuery_ResponseAdapter {
  object Data : Adapter<OngoingConversationQuery.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("conversationsVisitorMessages")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        OngoingConversationQuery.Data {
      var _conversationsVisitorMessages: OngoingConversationQuery.ConversationsVisitorMessages? =
          null

      // The loop runs until selectName reports no further listed field. A missing field leaves the
      // result null rather than failing.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _conversationsVisitorMessages =
              ConversationsVisitorMessages.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return OngoingConversationQuery.Data(
        conversationsVisitorMessages = _conversationsVisitorMessages
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: OngoingConversationQuery.Data
    ) {
      writer.name("conversationsVisitorMessages")
      ConversationsVisitorMessages.obj().nullable().toJson(writer,
          customScalarAdapters, value.conversationsVisitorMessages)
    }
  }

  object ConversationsVisitorMessages :
      Adapter<OngoingConversationQuery.ConversationsVisitorMessages> {
    private val RESPONSE_NAMES: List<String> = listOf("ongoingConversation")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        OngoingConversationQuery.ConversationsVisitorMessages {
      var _ongoingConversation:
          OngoingConversationQuery.OngoingConversation? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _ongoingConversation =
              OngoingConversation.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return OngoingConversationQuery.ConversationsVisitorMessages(
        ongoingConversation = _ongoingConversation
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: OngoingConversationQuery.ConversationsVisitorMessages
    ) {
      writer.name("ongoingConversation")
      OngoingConversation.obj().nullable().toJson(writer, customScalarAdapters,
          value.ongoingConversation)
    }
  }

  object OngoingConversation :
      Adapter<OngoingConversationQuery.OngoingConversation> {
    /**
     * selectName returns a position in this list, so the numbers in the when below must follow
     * this order: 0 is "__typename", 1 is "id" and 2 is "channel".
     */
    private val RESPONSE_NAMES: List<String> = listOf("__typename", "id", "channel")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        OngoingConversationQuery.OngoingConversation {
      var _typename: String? = null
      var _id: UUID? = null
      var _channel: String? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
          // The id is read by the adapter that customScalarAdapters returns for the UUID scalar
          // type, so the parsed value depends on what the client registered there.
          1 -> _id = customScalarAdapters.responseAdapterFor<UUID>(com.quavitro.conversation.sdk.type.UUID.type).fromJson(reader, customScalarAdapters)
          2 -> _channel = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // All three fields are required. For example, the object {"__typename": "X", "channel": "c"}
      // has no "id", so it fails at id with a NullPointerException.
      return OngoingConversationQuery.OngoingConversation(
          __typename = _typename!!,
        id = _id!!,
        channel = _channel!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: OngoingConversationQuery.OngoingConversation
    ) {
      // Fields are written in the same order as RESPONSE_NAMES. The enclosing braces come from the
      // obj() wrapper around this adapter.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("id")
      // The write side gets its UUID adapter through uuidAdapter from customScalarAdapters, a
      // different call from the one fromJson uses.
      com.quavitro.conversation.sdk.type.UUID.uuidAdapter(customScalarAdapters).toJson(writer, customScalarAdapters,
          value.id)
      writer.name("channel")
      StringAdapter.toJson(writer, customScalarAdapters, value.channel)
    }
  }
}
