/*
 * Describes the field tree of the mutation that fetches video conversation credentials. It takes
 * no arguments and selects a single non-null string from the payload.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.ObjectType
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.VisitorVideoTokenPayload
import util.NotNullTypes

object GetVideoConversationCredentialsMutationSelections {
    @JvmStatic
    val selections: List<CompiledSelection>

    init {
        val type: CompiledNotNullType = NotNullTypes.notNull(GraphQLString)
        // The inner string field shares the name visitorVideoToken with the outer payload field.
        // The two sit at different levels of the tree, so the names refer to separate fields.
        val list = listOf(CompiledField.Builder("visitorVideoToken", type).build())
        val type1: ObjectType = VisitorVideoTokenPayload.type
        selections = listOf(CompiledField.Builder("visitorVideoToken", type1).selections(list).build())
    }
}
