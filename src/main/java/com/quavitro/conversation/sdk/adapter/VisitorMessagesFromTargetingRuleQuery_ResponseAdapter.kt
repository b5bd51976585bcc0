/*
 * Parses and writes the response of VisitorMessagesFromTargetingRuleQuery. Data contains
 * conversationsVisitorMessages, which carries two optional objects, messages and
 * proactiveBotMessages. Both of these are shaped by the VisitorMessages fragment: their adapter
 * reads only __typename itself, then rewinds and passes the same object to
 * VisitorMessagesImpl_ResponseAdapter to fill in the fragment fields. That rewind is why these two
 * are wrapped with obj(true), which buffers the object, while the outer levels stream with
 * obj(false).
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.VisitorMessagesFromTargetingRuleQuery
import com.quavitro.conversation.sdk.fragment.VisitorMessagesImpl_ResponseAdapter

/**
 * @see com.quavitro.conversation.sdk.VisitorMessagesFromTargetingRuleQuery
 */
internal object VisitorMessagesFromTargetingRuleQuery_ResponseAdapter {
  internal object Data : Adapter<VisitorMessagesFromTargetingRuleQuery.Data> {
    private val responseNames = listOf(
      "conversationsVisitorMessages"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VisitorMessagesFromTargetingRuleQuery.Data {
      var conversationsVisitorMessages: VisitorMessagesFromTargetingRuleQuery.ConversationsVisitorMessages? = null

      while (true) {
        when (reader.selectName(responseNames)) {
          0 -> conversationsVisitorMessages =
            ConversationsVisitorMessages.obj(false).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return VisitorMessagesFromTargetingRuleQuery.Data(
        conversationsVisitorMessages = conversationsVisitorMessages
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VisitorMessagesFromTargetingRuleQuery.Data) {
      writer.name("conversationsVisitorMessages")
      ConversationsVisitorMessages.obj(false).nullable().toJson(writer, customScalarAdapters, value.conversationsVisitorMessages)
    }
  }

  internal object ConversationsVisitorMessages : Adapter<VisitorMessagesFromTargetingRuleQuery.ConversationsVisitorMessages> {
    private val responseNames = listOf(
      "messages",
      "proactiveBotMessages"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VisitorMessagesFromTargetingRuleQuery.ConversationsVisitorMessages {
      var messages: VisitorMessagesFromTargetingRuleQuery.Messages? = null
      var proactiveBotMessages: VisitorMessagesFromTargetingRuleQuery.ProactiveBotMessages? = null

      while (true) {
        when (reader.selectName(responseNames)) {
          // obj(true) buffers the whole messages object before Messages.fromJson sees it; without
          // this, the rewind inside that method would fail on a streaming reader.
          0 -> messages =
            Messages.obj(true).nullable().fromJson(reader, customScalarAdapters)
          // proactiveBotMessages gets the same buffering. Either key may be missing or null, which
          // leaves its property null.
          1 -> proactiveBotMessages =
            ProactiveBotMessages.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return VisitorMessagesFromTargetingRuleQuery.ConversationsVisitorMessages(
        messages = messages,
        proactiveBotMessages = proactiveBotMessages
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VisitorMessagesFromTargetingRuleQuery.ConversationsVisitorMessages) {
      // Both names are always written, and a missing value comes out as JSON null through
      // nullable().
      writer.name("messages")
      Messages.obj(true).nullable().toJson(writer, customScalarAdapters, value.messages)
      writer.name("proactiveBotMessages")
      ProactiveBotMessages.obj(true).nullable().toJson(writer, customScalarAdapters, value.proactiveBotMessages)
    }
  }

  internal object Messages : Adapter<VisitorMessagesFromTargetingRuleQuery.Messages> {
    private val responseNames = listOf(
      "__typename"
    )

    /**
     * Reads the object twice: the first pass takes __typename, and the second pass, after the
     * rewind, builds the fragment data from the same fields.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VisitorMessagesFromTargetingRuleQuery.Messages {
      var __typename: String? = null

      while (true) {
        // Only __typename is matched here; every other key is left for the fragment adapter after
        // the rewind.
        when (reader.selectName(responseNames)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // rewind returns the buffered reader to the start of this object, so the fragment adapter
      // sees all keys, including any passed over above.
      reader.rewind()
      val visitorMessages = VisitorMessagesImpl_ResponseAdapter.VisitorMessages.fromJson(reader, customScalarAdapters)

      // __typename!! throws NullPointerException if the server omitted __typename or sent null.
      return VisitorMessagesFromTargetingRuleQuery.Messages(
        __typename = __typename!!,
        visitorMessages = visitorMessages
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VisitorMessagesFromTargetingRuleQuery.Messages) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment fields are written straight after __typename into the same JSON object, so
      // the wrapper and the fragment come out as one flat object.
      VisitorMessagesImpl_ResponseAdapter.VisitorMessages.toJson(writer, customScalarAdapters, value.visitorMessages)
    }
  }

  internal object ProactiveBotMessages : Adapter<VisitorMessagesFromTargetingRuleQuery.ProactiveBotMessages> {
    private val responseNames = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VisitorMessagesFromTargetingRuleQuery.ProactiveBotMessages {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(responseNames)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Uses the same two-pass read as Messages: rewind, then the shared VisitorMessages fragment
      // adapter parses the object again.
      reader.rewind()
      val visitorMessages = VisitorMessagesImpl_ResponseAdapter.VisitorMessages.fromJson(reader, customScalarAdapters)

      return VisitorMessagesFromTargetingRuleQuery.ProactiveBotMessages(
        __typename = __typename!!,
        visitorMessages = visitorMessages
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VisitorMessagesFromTargetingRuleQuery.ProactiveBotMessages) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Output mirrors Messages.toJson: __typename first, then the fragment's fields in the same
      // object.
      VisitorMessagesImpl_ResponseAdapter.VisitorMessages.toJson(writer, customScalarAdapters, value.visitorMessages)
    }
  }
}
