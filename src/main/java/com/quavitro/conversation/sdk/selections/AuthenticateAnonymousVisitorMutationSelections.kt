/*
 * Describes, for Apollo's runtime, the field tree of the anonymous-visitor authentication
 * mutation. It has one root field that takes an input object built from the projectId and vuid
 * variables. That field returns a payload whose visitorSessionToken holds an accessToken string.
 * The tree is built once, when the object is first accessed, and is read through selections.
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
import com.quavitro.conversation.sdk.type.VisitorAuthenticateAnonymouslyPayload
import com.quavitro.conversation.sdk.type.VisitorSessionToken
import util.NotNullTypes

object AuthenticateAnonymousVisitorMutationSelections {
    @JvmStatic
    val selections: List<CompiledSelection>

    /**
     * Children are built before parents because each CompiledField is finished by build() only
     * after its child selections are attached; reordering these steps would need the child lists
     * to exist earlier.
     */
    init {
        val type: CompiledNotNullType = NotNullTypes.notNull(GraphQLString)
        val list = listOf(CompiledField.Builder("accessToken", type).build())
        val type1: CompiledNotNullType = VisitorSessionToken.type.notNull()
        val list1 = listOf(CompiledField.Builder("visitorSessionToken", type1).selections(list).build())
        val type2: ObjectType = VisitorAuthenticateAnonymouslyPayload.type
        val builder = CompiledField.Builder("visitorAuthenticateAnonymously", type2)
        val map = mapOf(
            "projectId" to CompiledVariable("projectId"),
            "vuid" to CompiledVariable("vuid")
        )
        // The result is a one-element list, so the single root field is the whole tree the runtime
        // sees for this operation.
        selections = listOf(
            builder.arguments(listOf(CompiledArgument.Builder("input", map).build())).selections(list1).build()
        )
    }
}
