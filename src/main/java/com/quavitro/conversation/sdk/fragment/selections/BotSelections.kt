/*
 * Lists the selection set for a Bot participant. It holds only the __typename field, so a Bot
 * match records its concrete type and no other data.
 */
package com.quavitro.conversation.sdk.fragment.selections

import helpers.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString

object BotSelections {
  val selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = NotNullTypes.notNullOf(GraphQLString)
    ).build()
  )
}
