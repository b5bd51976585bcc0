/*
 * Describes the field tree of the conversation-creation mutation. conversationCreate takes an
 * input object built from three variables and returns a payload from which only the new
 * conversation's id is selected.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.Conversation
import com.quavitro.conversation.sdk.type.ConversationCreatePayload
import com.quavitro.conversation.sdk.type.UUID

object CreateConversationMutationSelections {
    @JvmStatic
    val selections: List<CompiledSelection>

    init {
        val type: CompiledNotNullType = UUID.type.notNull()
        val list = listOf(CompiledField.Builder("id", type).build())
        // conversation is left nullable, so a payload without a conversation is still a valid
        // response, while a conversation that is present must carry a non-null UUID id.
        val type1: ObjectType = Conversation.type
        val list1 = listOf(CompiledField.Builder("conversation", type1).selections(list).build())
        val type2: ObjectType = ConversationCreatePayload.type
        val builder = CompiledField.Builder("conversationCreate", type2)
        // Each entry becomes a field of the single input argument. The values are references to
        // operation variables, filled in at execution time rather than stored as literals.
        val map = mapOf(
            "targetingRuleId" to CompiledVariable("targetingRuleId"),
            "channel" to CompiledVariable("channel"),
            "language" to CompiledVariable("language")
        )
        selections = listOf(
            builder.arguments(listOf(CompiledArgument.Builder("input", map).build())).selections(list1).build()
        )
    }
}
