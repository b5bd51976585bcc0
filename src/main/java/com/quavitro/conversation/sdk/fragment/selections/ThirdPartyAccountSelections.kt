/*
 * Selects only __typename, so an object read through this set carries just its concrete type name.
 * __root is the same single-field list.
 */
package com.quavitro.conversation.sdk.fragment.selections

import types.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString

object ThirdPartyAccountSelections {
  private val __selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = NotNullTypes.notNullType(GraphQLString)
    ).build()
  )

  val __root: List<CompiledSelection> = __selections
}
