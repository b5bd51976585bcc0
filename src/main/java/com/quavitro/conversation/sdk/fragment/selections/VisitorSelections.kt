/*
 * Selects only __typename, so reading a visitor through this set yields its concrete type name
 * alone. __root is that same list.
 */
package com.quavitro.conversation.sdk.fragment.selections

import types.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString

object VisitorSelections {
  private val __selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = NotNullTypes.notNullType(GraphQLString)
    ).build()
  )

  val __root: List<CompiledSelection> = __selections
}
