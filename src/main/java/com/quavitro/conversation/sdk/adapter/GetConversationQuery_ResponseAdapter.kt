/*
 * Converts the JSON response of GetConversationQuery to and from its Data, Conversation and
 * Messages classes. Data.fromJson reads the conversation object through Conversation, which reads
 * messages through Messages. Each level returns a wrapper whose field stays null when its name
 * never appears. Messages reads __typename, then rewinds and hands the whole object to the
 * VisitorMessages fragment adapter, so both readers see the same fields. toJson walks the same
 * chain and writes each name before its value.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.GetConversationQuery
import com.quavitro.conversation.sdk.fragment.VisitorMessagesImpl_ResponseAdapter

@Suppress(
  "NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
  "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
  "RedundantVisibilityModifier", "RedundantUnitReturnType", "REDUNDANT_PROJECTION",
  "RemoveRedundantBackticks"
)
object GetConversationQuery_ResponseAdapter {
  object Data : Adapter<GetConversationQuery.Data> {
    /**
     * Index 0 in this list is the only case the when in fromJson handles; any other result from
     * selectName ends the loop.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "conversation"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetConversationQuery.Data {
      var _conversation: GetConversationQuery.Conversation? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() reads the nested JSON object, and nullable() lets an explicit JSON null produce
          // a null conversation.
          0 -> _conversation = Conversation.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetConversationQuery.Data(
        conversation = _conversation
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetConversationQuery.Data,
    ) {
      writer.name("conversation")
      Conversation.obj().nullable().toJson(writer, customScalarAdapters, value.conversation)
    }
  }

  object Conversation : Adapter<GetConversationQuery.Conversation> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "messages"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetConversationQuery.Conversation {
      var _messages: GetConversationQuery.Messages? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The true argument buffers the messages object so that Messages.fromJson can call
          // rewind and read it a second time; that rewind depends on this buffer.
          0 -> _messages = Messages.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetConversationQuery.Conversation(
        messages = _messages
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetConversationQuery.Conversation,
    ) {
      writer.name("messages")
      Messages.obj(true).nullable().toJson(writer, customScalarAdapters, value.messages)
    }
  }

  object Messages : Adapter<GetConversationQuery.Messages> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetConversationQuery.Messages {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Rewinding returns to the start of the buffered messages object, so the fragment adapter
      // sees __typename and every other field rather than only what the loop left unread.
      reader.rewind()
      val _visitorMessages = VisitorMessagesImpl_ResponseAdapter.VisitorMessages.fromJson(reader, customScalarAdapters)

      // __typename!! throws if the object had no __typename name.
      return GetConversationQuery.Messages(
        __typename = __typename!!,
        visitorMessages = _visitorMessages
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetConversationQuery.Messages,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // The fragment writes its fields into the same object right after __typename, mirroring how
      // fromJson split the reading.
      VisitorMessagesImpl_ResponseAdapter.VisitorMessages.toJson(writer, customScalarAdapters, value.visitorMessages)
    }
  }
}
