/*
 * Parses the JSON response of the visitor messages query into nested Data,
 * ConversationsVisitorMessages and Messages objects, and writes those objects back to JSON along
 * the same path. Each level reads its fields in a loop, asking selectName for the position of the
 * next name within its RESPONSE_NAMES list. Each level then hands the nested object to the adapter
 * one level down. Messages reads its __typename, rewinds the reader and passes the same object to
 * the fragment adapter in VisitorMessagesImpl_ResponseAdapter, so that object is read in two
 * passes. On output, the fragment adapter's fields are written into the same object right after
 * __typename.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.VisitorMessagesQuery
import com.quavitro.conversation.sdk.fragment.VisitorMessagesImpl_ResponseAdapter

/**
 * Generated from [VisitorMessagesQuery] document
 *
 * @see [Adapter]
 */
internal object VisitorMessagesQuery_ResponseAdapter {
  /** Data responseAdapter */
  object Data : Adapter<com.quavitro.conversation.sdk.VisitorMessagesQuery.Data> {
    /** A list of the output fields names */
    private val RESPONSE_NAMES: List<String> = listOf(
      "conversationsVisitorMessages"
    )

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.VisitorMessagesQuery.Data {
      var conversationsVisitorMessages:
          com.quavitro.conversation.sdk.VisitorMessagesQuery.ConversationsVisitorMessages? = null
      while (true) {
        // selectName gives the index of the matching entry in RESPONSE_NAMES, so with a single
        // entry only 0 stores a value; any other result ends the loop, and a field never seen
        // stays null.
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() makes the Messages-level adapter open and close the nested JSON object around
          // its fields, and nullable() turns a JSON null into a Kotlin null instead of reading
          // into it.
          0 -> conversationsVisitorMessages =
              VisitorMessagesQuery_ResponseAdapter.ConversationsVisitorMessages.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.quavitro.conversation.sdk.VisitorMessagesQuery.Data(
        conversationsVisitorMessages = conversationsVisitorMessages
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.quavitro.conversation.sdk.VisitorMessagesQuery.Data
    ) {
      writer.name("conversationsVisitorMessages")
      // Through nullable(), a null conversationsVisitorMessages is written as an explicit JSON
      // null under the name, so the key is always present in the output.
      VisitorMessagesQuery_ResponseAdapter.ConversationsVisitorMessages.obj().nullable().toJson(writer, customScalarAdapters, value.conversationsVisitorMessages)
    }
  }

  /** ConversationsVisitorMessages responseAdapter */
  object ConversationsVisitorMessages : Adapter<com.quavitro.conversation.sdk.VisitorMessagesQuery.ConversationsVisitorMessages> {
    /** A list of the output fields names */
    private val RESPONSE_NAMES: List<String> = listOf(
      "messages"
    )

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.VisitorMessagesQuery.ConversationsVisitorMessages {
      var messages: com.quavitro.conversation.sdk.VisitorMessagesQuery.Messages? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) asks for the nested object to be buffered, which Messages.fromJson depends
          // on when it calls reader.rewind() to read the same object a second time.
          0 -> messages =
              VisitorMessagesQuery_ResponseAdapter.Messages.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return com.quavitro.conversation.sdk.VisitorMessagesQuery.ConversationsVisitorMessages(
        messages = messages
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.quavitro.conversation.sdk.VisitorMessagesQuery.ConversationsVisitorMessages
    ) {
      writer.name("messages")
      VisitorMessagesQuery_ResponseAdapter.Messages.obj(true).nullable().toJson(writer, customScalarAdapters, value.messages)
    }
  }

  /** Messages responseAdapter */
  object Messages : Adapter<com.quavitro.conversation.sdk.VisitorMessagesQuery.Messages> {
    /** A list of the output fields names */
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    @Suppress("NAME_SHADOWING")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.VisitorMessagesQuery.Messages {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // StringAdapter reads __typename as a non-null string.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Read the same object again for the fragment fields
      reader.rewind()
      // After the rewind, the fragment adapter starts again from the object's first name and picks
      // out its own fields, skipping over __typename.
      val visitorMessages =
          VisitorMessagesImpl_ResponseAdapter.VisitorMessages.fromJson(reader, customScalarAdapters)

      // If the object had no __typename field, the !! throws a NullPointerException, so a response
      // without it fails here rather than building a partial Messages.
      return com.quavitro.conversation.sdk.VisitorMessagesQuery.Messages(
        __typename = __typename!!,
        visitorMessages = visitorMessages
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.quavitro.conversation.sdk.VisitorMessagesQuery.Messages
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment adapter writes no name of its own, so its fields land in the same JSON object
      // as __typename, giving one flat object that matches the response shape.
      VisitorMessagesImpl_ResponseAdapter.VisitorMessages.toJson(writer, customScalarAdapters, value.visitorMessages)
    }
  }
}
