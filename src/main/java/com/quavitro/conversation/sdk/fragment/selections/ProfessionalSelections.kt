/*
 * Selects only __typename, so reading an object through this set tells its concrete GraphQL type
 * and nothing else. __root exposes that same one-field list.
 */
package com.quavitro.conversation.sdk.fragment.selections

import types.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString

object ProfessionalSelections {
  private val __selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = NotNullTypes.notNullType(GraphQLString)
    ).build()
  )

  val __root: List<CompiledSelection> = __selections
}
