/*
 * Parses and writes the visitor-messages fragment with one adapter object per nested class.
 * VisitorMessages reads __typename, the edges list and pageInfo, passing each edge to Edge, which
 * hands its node to Node, while PageInfo reads the paging flags and cursors. Node reads the same
 * JSON object twice: it takes __typename, rewinds, and lets
 * ConversationMessageImpl_ResponseAdapter read the whole object again. For that reason Edge wraps
 * Node with obj(true). Each adapter accepts fields in any order and throws through !! when a
 * required one is missing.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object VisitorMessagesImpl_ResponseAdapter {

    object VisitorMessages : Adapter<com.quavitro.conversation.sdk.fragment.VisitorMessages> {
        private val RESPONSE_NAMES: List<String> = listOf("__typename", "edges", "pageInfo")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.VisitorMessages {
          var __typename: String? = null
          var edges: List<com.quavitro.conversation.sdk.fragment.VisitorMessages.Edge?>? = null
          var pageInfo: com.quavitro.conversation.sdk.fragment.VisitorMessages.PageInfo? = null
          while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
              0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
              // The chain builds a nullable list of nullable Edge objects: "edges": null gives
              // null, and [null, {...}] gives a two-element list whose first entry is null. obj()
              // supplies the braces that Edge's own methods leave out.
              1 -> edges = Edge.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
              2 -> pageInfo = PageInfo.obj().fromJson(reader, customScalarAdapters)
              else -> break
            }
          }
          // __typename and pageInfo must be present, while edges stays null if the key is missing
          // or null.
          return com.quavitro.conversation.sdk.fragment.VisitorMessages(
            __typename = __typename!!,
            edges = edges,
            pageInfo = pageInfo!!
          )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.VisitorMessages) {
          writer.name("__typename")
          StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
          writer.name("edges")
          // Writing uses the same chain as reading, so a null list or null entries come back out
          // as JSON null.
          Edge.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.edges)
          writer.name("pageInfo")
          PageInfo.obj().toJson(writer, customScalarAdapters, value.pageInfo)
        }
    }

    /**
     * Edge needs both cursor and node, and a missing one makes the !! at construction throw.
     */
    object Edge : Adapter<com.quavitro.conversation.sdk.fragment.VisitorMessages.Edge> {
        private val RESPONSE_NAMES: List<String> = listOf("cursor", "node")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.VisitorMessages.Edge {
          var cursor: String? = null
          var node: com.quavitro.conversation.sdk.fragment.VisitorMessages.Node? = null
          while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
              0 -> cursor = StringAdapter.fromJson(reader, customScalarAdapters)
              // obj(true) asks for the node's object to be buffered, which Node.fromJson relies on
              // when it rewinds to read that object again.
              1 -> node = Node.obj(true).fromJson(reader, customScalarAdapters)
              else -> break
            }
          }
          return com.quavitro.conversation.sdk.fragment.VisitorMessages.Edge(
            cursor = cursor!!,
            node = node!!
          )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.VisitorMessages.Edge) {
          writer.name("cursor")
          StringAdapter.toJson(writer, customScalarAdapters, value.cursor)
          writer.name("node")
          Node.obj(true).toJson(writer, customScalarAdapters, value.node)
        }
    }

    object Node : Adapter<com.quavitro.conversation.sdk.fragment.VisitorMessages.Node> {
        private val RESPONSE_NAMES: List<String> = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.VisitorMessages.Node {
          var __typename: String? = null
          // Only __typename is picked out here, and the message's other fields are left for
          // ConversationMessage to read after the rewind.
          while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
              0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
              else -> break
            }
          }
          // rewind moves the reader back to the start of the buffered object, so the
          // ConversationMessage adapter sees every field from the beginning, __typename included.
          // Without it, that adapter would start where this loop stopped.
          reader.rewind()
          val conversationMessage = ConversationMessageImpl_ResponseAdapter.ConversationMessage.fromJson(reader, customScalarAdapters)
          return com.quavitro.conversation.sdk.fragment.VisitorMessages.Node(
            __typename = __typename!!,
            conversationMessage = conversationMessage
          )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.VisitorMessages.Node) {
          writer.name("__typename")
          StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
          // The message fragment is written inline, followed by whichever concrete message type is present
          val conversationMessage = value.conversationMessage
          writer.name("__typename")
          StringAdapter.toJson(writer, customScalarAdapters, conversationMessage.__typename)
          // Each sub-fragment is written only when the message carries one, and neither call is
          // wrapped with obj().
          if (conversationMessage.participantConversationMessage != null) {
            ParticipantConversationMessageImpl_ResponseAdapter.ParticipantConversationMessage.toJson(writer, customScalarAdapters, conversationMessage.participantConversationMessage)
          }
          if (conversationMessage.systemMessage != null) {
            SystemMessageImpl_ResponseAdapter.SystemMessage.toJson(writer, customScalarAdapters, conversationMessage.systemMessage)
          }
        }
    }

    object PageInfo : Adapter<com.quavitro.conversation.sdk.fragment.VisitorMessages.PageInfo> {
        private val RESPONSE_NAMES: List<String> = listOf("hasPreviousPage", "hasNextPage", "startCursor",
            "endCursor")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.VisitorMessages.PageInfo {
          var hasPreviousPage: Boolean? = null
          var hasNextPage: Boolean? = null
          var startCursor: String? = null
          var endCursor: String? = null
          // hasPreviousPage and hasNextPage must be present for the !! below. startCursor and
          // endCursor use NullableStringAdapter, so a JSON null or a missing key leaves them null.
          while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
              0 -> hasPreviousPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
              1 -> hasNextPage = BooleanAdapter.fromJson(reader, customScalarAdapters)
              2 -> startCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
              3 -> endCursor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
              else -> break
            }
          }
          return com.quavitro.conversation.sdk.fragment.VisitorMessages.PageInfo(
            hasPreviousPage = hasPreviousPage!!,
            hasNextPage = hasNextPage!!,
            startCursor = startCursor,
            endCursor = endCursor
          )
        }

        /**
         * All four keys are written every time, and a null cursor goes out as JSON null rather
         * than being left out.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.VisitorMessages.PageInfo) {
          writer.name("hasPreviousPage")
          BooleanAdapter.toJson(writer, customScalarAdapters, value.hasPreviousPage)
          writer.name("hasNextPage")
          BooleanAdapter.toJson(writer, customScalarAdapters, value.hasNextPage)
          writer.name("startCursor")
          NullableStringAdapter.toJson(writer, customScalarAdapters, value.startCursor)
          writer.name("endCursor")
          NullableStringAdapter.toJson(writer, customScalarAdapters, value.endCursor)
        }
    }
}
