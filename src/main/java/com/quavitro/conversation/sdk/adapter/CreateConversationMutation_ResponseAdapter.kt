/*
 * Maps the response of the conversation creation mutation between JSON and
 * CreateConversationMutation objects, three levels deep. Data holds an optional
 * conversationCreate, which holds an optional conversation, which holds a required id. Each
 * adapter delegates the nested object to the next one through obj(), so control passes from Data
 * to ConversationCreate to Conversation when reading and when writing. The id is a custom UUID
 * scalar, resolved through the CustomScalarAdapters passed unchanged from the top-level call.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.CreateConversationMutation
import com.quavitro.conversation.sdk.uuidAdapter
import java.util.UUID

object CreateConversationMutation_ResponseAdapter {

  object Data : Adapter<CreateConversationMutation.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("conversationCreate")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateConversationMutation.Data {
      var _conversationCreate: CreateConversationMutation.ConversationCreate? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> _conversationCreate = ConversationCreate.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CreateConversationMutation.Data(
        conversationCreate = _conversationCreate
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateConversationMutation.Data) {
      writer.name("conversationCreate")
      ConversationCreate.obj().nullable().toJson(writer, customScalarAdapters, value.conversationCreate)
    }
  }

  object ConversationCreate : Adapter<CreateConversationMutation.ConversationCreate> {
    private val RESPONSE_NAMES: List<String> = listOf("conversation")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateConversationMutation.ConversationCreate {
      var _conversation: CreateConversationMutation.Conversation? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // Example: {"conversation": null} gives ConversationCreate(conversation = null), while
          // {"conversation": {}} reaches Conversation with no id and fails there.
          0 -> _conversation = Conversation.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CreateConversationMutation.ConversationCreate(
        conversation = _conversation
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateConversationMutation.ConversationCreate) {
      writer.name("conversation")
      Conversation.obj().nullable().toJson(writer, customScalarAdapters, value.conversation)
    }
  }

  object Conversation : Adapter<CreateConversationMutation.Conversation> {
    private val RESPONSE_NAMES: List<String> = listOf("id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateConversationMutation.Conversation {
      var _id: UUID? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // The schema type is written fully qualified because java.util.UUID is imported under
          // the same simple name. The adapter registered for that scalar is expected to produce
          // java.util.UUID values.
          0 -> _id = customScalarAdapters.responseAdapterFor<UUID>(com.quavitro.conversation.sdk.type.UUID.type).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If id is missing, the !! throws, so a parsed Conversation always carries an id.
      return CreateConversationMutation.Conversation(
        id = _id!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateConversationMutation.Conversation) {
      writer.name("id")
      // Writing takes its adapter from uuidAdapter with the same schema type and scalar adapters,
      // not from the responseAdapterFor lookup used when reading.
      uuidAdapter(com.quavitro.conversation.sdk.type.UUID, customScalarAdapters).toJson(writer, customScalarAdapters, value.id)
    }
  }
}
