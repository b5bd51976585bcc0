/*
 * Describes the field tree of the mutation that authenticates a visitor from credentials. The root
 * field receives one input object and returns a payload whose non-null visitorSessionToken carries
 * a non-null accessToken string. The list is built once in the object's initializer, and
 * @JvmStatic exposes it to Java as a static getter.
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
import com.quavitro.conversation.sdk.type.VisitorAuthenticateFromCredentialsPayload
import com.quavitro.conversation.sdk.type.VisitorSessionToken
import util.NotNullTypes

object AuthenticateSecuredVisitorMutationSelections {
    @JvmStatic
    val selections: List<CompiledSelection>

    init {
        val type: CompiledNotNullType = NotNullTypes.notNull(GraphQLString)
        val list = listOf(CompiledField.Builder("accessToken", type).build())
        val type1: CompiledNotNullType = VisitorSessionToken.type.notNull()
        val list1 = listOf(CompiledField.Builder("visitorSessionToken", type1).selections(list).build())
        val type2: ObjectType = VisitorAuthenticateFromCredentialsPayload.type
        val builder = CompiledField.Builder("visitorAuthenticateFromCredentials", type2)
        // Input keys and variable names differ here: credentials is filled from the jwe variable
        // and currentVuid from vuid. Renaming a variable in the operation means changing the
        // CompiledVariable name, not the key.
        val map = mapOf(
            "projectId" to CompiledVariable("projectId"),
            "credentials" to CompiledVariable("jwe"),
            "currentVuid" to CompiledVariable("vuid")
        )
        selections = listOf(
            builder.arguments(listOf(CompiledArgument.Builder("input", map).build())).selections(list1).build()
        )
    }
}
