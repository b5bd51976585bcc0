/*
 * Decodes and encodes a participant fragment whose concrete type is one of Bot, Expert,
 * IbbuManager, Professional, ThirdPartyAccount or Visitor. fromJson reads __typename, then, for
 * each type that name satisfies, rewinds the reader and lets that type's adapter parse the whole
 * object. toJson forwards to write, which emits the outer type name and then the type name of
 * every sub-fragment that is set.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ConversationParticipantImpl_ResponseAdapter {
  object ConversationParticipant : Adapter<com.quavitro.conversation.sdk.fragment.ConversationParticipant> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.ConversationParticipant {
      var __typename: String? = null
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Without __typename no type can be chosen, so decoding stops with an IllegalStateException
      // carrying this message.
      check(__typename != null) {
        "__typename was not found"
      }

      // Each of the six blocks below follows the same pattern: test the type name, rewind, and let
      // the sub-adapter parse the object from its start. A block whose test fails leaves its field
      // null.
      var bot_: Bot? = null
      // For example, a __typename of "Expert" fails this test and the other four besides Expert's,
      // so only expert_ is filled.
      if (possibleTypes("Bot").evaluate(
              customScalarAdapters.adapterContext.variables(), __typename,
              customScalarAdapters.adapterContext, null)) {
        // The read above consumed the object's fields, so the reader must return to the object
        // start before BotImpl_ResponseAdapter reads it again.
        reader.rewind()
        bot_ = BotImpl_ResponseAdapter.Bot.fromJson(reader, customScalarAdapters)
      }

      var expert_: Expert? = null
      if (possibleTypes("Expert").evaluate(
              customScalarAdapters.adapterContext.variables(), __typename,
              customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        expert_ = ExpertImpl_ResponseAdapter.Expert.fromJson(reader, customScalarAdapters)
      }

      var ibbuManager: IbbuManager? = null
      if (possibleTypes("IbbuManager").evaluate(
              customScalarAdapters.adapterContext.variables(), __typename,
              customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        ibbuManager = IbbuManagerImpl_ResponseAdapter.IbbuManager.fromJson(reader, customScalarAdapters)
      }

      var professional: Professional? = null
      if (possibleTypes("Professional").evaluate(
              customScalarAdapters.adapterContext.variables(), __typename,
              customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        professional = ProfessionalImpl_ResponseAdapter.Professional.fromJson(reader, customScalarAdapters)
      }

      var thirdPartyAccount: ThirdPartyAccount? = null
      if (possibleTypes("ThirdPartyAccount").evaluate(
              customScalarAdapters.adapterContext.variables(), __typename,
              customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        thirdPartyAccount = ThirdPartyAccountImpl_ResponseAdapter.ThirdPartyAccount.fromJson(reader,
            customScalarAdapters)
      }

      var visitor: Visitor? = null
      if (possibleTypes("Visitor").evaluate(
              customScalarAdapters.adapterContext.variables(), __typename,
              customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        visitor = VisitorImpl_ResponseAdapter.Visitor.fromJson(reader, customScalarAdapters)
      }

      // __typename was checked non-null above, so this !! cannot throw. The sub-fragment fields
      // pass through as read, null where their type did not match.
      return com.quavitro.conversation.sdk.fragment.ConversationParticipant(
        __typename = __typename!!,
        bot = bot_,
        expert = expert_,
        ibbuManager = ibbuManager,
        professional = professional,
        thirdPartyAccount = thirdPartyAccount,
        visitor = visitor
      )
    }

    /**
     * Forwards to write, a public method with the same arguments that can also be called on its
     * own.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.quavitro.conversation.sdk.fragment.ConversationParticipant) {
      write(writer, customScalarAdapters, value)
    }

    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.quavitro.conversation.sdk.fragment.ConversationParticipant) {
      // Field names go into an object the caller has already opened; write neither opens nor
      // closes one.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // For each set sub-fragment, only its __typename is written, under the same "__typename" key
      // as the outer value. Its other fields are not written here.
      if (value.bot != null) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.bot.__typename)
      }
      if (value.expert != null) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.expert.__typename)
      }
      if (value.ibbuManager != null) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.ibbuManager.__typename)
      }
      if (value.professional != null) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.professional.__typename)
      }
      if (value.thirdPartyAccount != null) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters,
            value.thirdPartyAccount.__typename)
      }
      if (value.visitor != null) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.visitor.__typename)
      }
    }
  }
}
