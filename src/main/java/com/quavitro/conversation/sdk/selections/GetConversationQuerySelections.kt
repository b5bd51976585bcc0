/*
 * Describes the field tree of the query that loads one conversation by id together with its
 * messages. The message fields themselves come from the VisitorMessagesSelections fragment tree,
 * which is spliced in under a type condition, so this file only wires the conversation, its
 * messages connection and the fragment together.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.ObjectType
import com.quavitro.conversation.sdk.fragment.selections.VisitorMessagesSelections
import com.quavitro.conversation.sdk.type.Conversation
import com.quavitro.conversation.sdk.type.ConversationMessageConnection
import com.quavitro.conversation.sdk.type.GraphQLString
import util.NotNullTypes

object GetConversationQuerySelections {
    @JvmStatic
    val selections: List<CompiledSelection>

    init {
        val type: CompiledNotNullType = NotNullTypes.notNull(GraphQLString)
        // __typename is selected next to the fragment so that the runtime can compare the returned
        // object's type with the fragment's possible types before applying the fragment's fields.
        val typenameField: CompiledSelection = CompiledField.Builder("__typename", type).build()
        val list = listOf("ConversationMessageConnection")
        // The type condition and the single possible type are both ConversationMessageConnection,
        // so the fragment applies exactly when the messages object reports that typename.
        val builder = CompiledFragment.Builder("ConversationMessageConnection", list)
        val fragment: CompiledSelection = builder.selections(VisitorMessagesSelections.__root).build()
        val list1 = listOf(typenameField, fragment)
        val type1: ObjectType = ConversationMessageConnection.type
        val list2 = listOf(CompiledField.Builder("messages", type1).selections(list1).build())
        val type2: ObjectType = Conversation.type
        // conversation and messages are both nullable object types, so a missing conversation or a
        // missing connection is accepted without error.
        val builder1 = CompiledField.Builder("conversation", type2)
        val variable = CompiledVariable("id")
        selections = listOf(
            builder1.arguments(listOf(CompiledArgument.Builder("id", variable).build())).selections(list2).build()
        )
    }
}
