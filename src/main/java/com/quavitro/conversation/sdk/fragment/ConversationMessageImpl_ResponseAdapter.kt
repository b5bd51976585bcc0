/*
 * Decodes a message fragment that can be one of two concrete types. It reads __typename first,
 * then hands the same JSON object to the sub-adapter for each type that name matches. The reader
 * is rewound before each sub-read, so the object is scanned once for the type name and again per
 * matching type. The result keeps the type name plus one nullable field per concrete type. toJson
 * writes the type name and then whichever sub-fragments are set.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ConversationMessageImpl_ResponseAdapter {
  object ConversationMessage : Adapter<com.quavitro.conversation.sdk.fragment.ConversationMessage> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.ConversationMessage {
      var __typename: String? = null
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A message without __typename fails here with an IllegalStateException, since the type
      // checks below depend on it.
      check(__typename != null) {
        "__typename was not found"
      }

      var participantConversationMessage:
          com.quavitro.conversation.sdk.fragment.ParticipantConversationMessage? = null
      // For example, a __typename of "SystemMessage" fails this check and leaves
      // participantConversationMessage null, then passes the next one.
      if (possibleTypes("ParticipantConversationMessage").evaluate(
              customScalarAdapters.adapterContext.variables(), __typename,
              customScalarAdapters.adapterContext, null)) {
        // Rewinding puts the reader back at the start of the object, because the loop above has
        // already consumed its fields.
        reader.rewind()
        participantConversationMessage =
            ParticipantConversationMessageImpl_ResponseAdapter.ParticipantConversationMessage.fromJson(reader,
            customScalarAdapters)
      }

      var systemMessage: SystemMessage? = null
      if (possibleTypes("SystemMessage").evaluate(
              customScalarAdapters.adapterContext.variables(), __typename,
              customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        systemMessage =
            SystemMessageImpl_ResponseAdapter.SystemMessage.fromJson(reader, customScalarAdapters)
      }

      return com.quavitro.conversation.sdk.fragment.ConversationMessage(
        __typename = __typename!!,
        participantConversationMessage = participantConversationMessage,
        systemMessage = systemMessage
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.quavitro.conversation.sdk.fragment.ConversationMessage) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // Sub-fragment fields are written after __typename into the same object. A null sub-fragment
      // adds nothing.
      if (value.participantConversationMessage != null) {
        ParticipantConversationMessageImpl_ResponseAdapter.ParticipantConversationMessage.write(writer,
            customScalarAdapters, value.participantConversationMessage)
      }
      if (value.systemMessage != null) {
        SystemMessageImpl_ResponseAdapter.SystemMessage.toJson(writer, customScalarAdapters,
            value.systemMessage)
      }
    }
  }
}
