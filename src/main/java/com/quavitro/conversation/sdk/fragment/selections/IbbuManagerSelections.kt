/*
 * Declares the selection set for IbbuManager, which reads only the non-null __typename field and
 * no other data about the manager.
 */
package com.quavitro.conversation.sdk.fragment.selections

import graphql.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString

object IbbuManagerSelections {
    @JvmStatic
    val root: List<CompiledSelection> =
        listOf(
            CompiledField.Builder("__typename", NotNullTypes.notNull(GraphQLString)).build()
        )
}
