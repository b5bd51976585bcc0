/*
 * Describes the field tree of the query that reads the visitor's consent flag. It takes no
 * arguments and selects only the non-null consent boolean.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLBoolean
import com.quavitro.conversation.sdk.type.SDKVisitorConsent

object GetGDPRConsentQuerySelections {
    @JvmStatic
    val selections: List<CompiledSelection>

    init {
        val type: CompiledNotNullType = GraphQLBoolean.type.notNull()
        val list = listOf(CompiledField.Builder("consent", type).build())
        // sdkVisitorConsent is nullable, so a response without a consent object is valid even
        // though consent itself must be present whenever the object is.
        val type1: ObjectType = SDKVisitorConsent.type
        selections = listOf(CompiledField.Builder("sdkVisitorConsent", type1).selections(list).build())
    }
}
