/*
 * Describes the field tree of the mutation that authenticates a visitor by a customer user id. It
 * has the same shape as the other authentication selections: one input argument, a non-null
 * visitorSessionToken, and its non-null accessToken. Only the root field name, the payload type
 * and the input keys differ.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.VisitorAuthenticateFromCustomerUserIdPayload
import com.quavitro.conversation.sdk.type.VisitorSessionToken
import util.NotNullTypes

object AuthenticateSimpleVisitorMutationSelections {
    @JvmStatic
    val selections: List<CompiledSelection>

    init {
        val type: CompiledNotNullType = NotNullTypes.notNull(GraphQLString)
        val list = listOf(CompiledField.Builder("accessToken", type).build())
        val type1: CompiledNotNullType = VisitorSessionToken.type.notNull()
        val list1 = listOf(CompiledField.Builder("visitorSessionToken", type1).selections(list).build())
        val type2: ObjectType = VisitorAuthenticateFromCustomerUserIdPayload.type
        val builder = CompiledField.Builder("visitorAuthenticateFromCustomerUserId", type2)
        // projectId and userId read variables of the same name, while currentVuid reads the vuid
        // variable. Keys must match the schema's input fields, and variable names must match the
        // variables the operation declares.
        val map = mapOf(
            "projectId" to CompiledVariable("projectId"),
            "userId" to CompiledVariable("userId"),
            "currentVuid" to CompiledVariable("vuid")
        )
        selections = listOf(
            builder.arguments(listOf(CompiledArgument.Builder("input", map).build())).selections(list1).build()
        )
    }
}
