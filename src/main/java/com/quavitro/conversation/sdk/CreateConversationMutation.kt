/*
 * Describes one GraphQL mutation for Apollo: the constructor takes the three input values,
 * serializeVariables writes them as JSON under the names that the document() text declares, and
 * the generated response adapter parses the server reply into the nested Data, ConversationCreate
 * and Conversation holders. Apollo calls these overrides itself when the mutation runs. Instances
 * hold no mutable state. None of the classes are data classes, so value equality over the inputs
 * and the response fields is written out by hand.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.CreateConversationMutation_ResponseAdapter
import com.quavitro.conversation.sdk.selections.CreateConversationMutationSelections
import com.quavitro.conversation.sdk.type.Channel
import com.quavitro.conversation.sdk.type.Language
import java.util.UUID

/**
 * Conversation creation mutation.
 */
class CreateConversationMutation(
    val targetingRuleId: UUID,
    val channel: Channel,
    val language: Language
) : Mutation<CreateConversationMutation.Data> {

    /**
     * Parsing of the response JSON is handed to the generated response adapter, and obj() wraps it
     * so that it reads a JSON object into Data.
     */
    override fun adapter(): Adapter<Data> = CreateConversationMutation_ResponseAdapter.Data.obj()

    /**
     * This identifier is a fixed literal and is not computed from document(), so editing the query
     * text leaves it unchanged.
     */
    override fun id(): String = "a08ed07d0d7db735690f62c31db18f856647232968c810bc08620db87e23a201"

    /**
     * The backslash-escaped dollar signs stop Kotlin from interpolating them, and the variable
     * names declared here have to match the keys that serializeVariables writes.
     */
    override fun document(): String = "mutation createConversation(\$targetingRuleId: UUID!, \$channel: Channel!, \$language: Language!) { conversationCreate(input: { targetingRuleId: \$targetingRuleId channel: \$channel language: \$language } ) { conversation { id } } }"

    override fun name(): String = "createConversation"

    /**
     * Builds the selection tree rooted at the schema's Mutation type from the generated selections
     * object.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", com.quavitro.conversation.sdk.type.Mutation.type)
        .selections(CreateConversationMutationSelections.selections)
        .build()

    class Data(val conversationCreate: ConversationCreate?) : Mutation.Data {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            if (conversationCreate != other.conversationCreate) return false

            return true
        }

        // A null conversationCreate hashes to 0, which agrees with equals treating two null fields
        // as equal.
        override fun hashCode(): Int = conversationCreate?.hashCode() ?: 0

        override fun toString(): String = "Data(conversationCreate=$conversationCreate)"
    }

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Serialize variable targetingRuleId as a UUID.
        writer.name("targetingRuleId")
        // The UUID scalar is encoded by whichever adapter is registered for it in
        // customScalarAdapters, so the adapters that the caller passes in must include one for
        // UUID.
        customScalarAdapters.responseAdapterFor<java.util.UUID>(com.quavitro.conversation.sdk.type.UUID.type)
            .toJson(writer, customScalarAdapters, targetingRuleId)

        // Serialize variable channel as a Channel.
        writer.name("channel")
        // Both enums go out as their serial value (rawValue) rather than their Kotlin name.
        writer.value(channel.rawValue)

        // Serialize variable language as a Language.
        writer.name("language")
        writer.value(language.rawValue)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateConversationMutation) return false

        if (targetingRuleId != other.targetingRuleId) return false
        if (channel != other.channel) return false

        return language == other.language
    }

    override fun hashCode(): Int {
        // Combines the hashes with the multiplier 31, which gives 961*h(targetingRuleId) +
        // 31*h(channel) + h(language), wrapping on Int overflow.
        var result = targetingRuleId.hashCode()
        result = 31 * result + channel.hashCode()
        result = 31 * result + language.hashCode()
        return result
    }

    override fun toString(): String =
        "CreateConversationMutation(targetingRuleId=$targetingRuleId, channel=$channel, language=$language)"

    class ConversationCreate(val conversation: Conversation?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConversationCreate) return false

            if (conversation != other.conversation) return false

            return true
        }

        override fun hashCode(): Int = conversation?.hashCode() ?: 0

        override fun toString(): String = "ConversationCreate(conversation=$conversation)"
    }

    /**
     * The document selects only the id field here, and id is non-null, so every Conversation
     * carries a UUID.
     */
    class Conversation(val id: UUID) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Conversation) return false

            if (id != other.id) return false

            return true
        }

        override fun hashCode(): Int = id.hashCode()

        override fun toString(): String = "Conversation(id=$id)"
    }
}
