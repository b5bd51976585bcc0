/*
 * Lists the two fields read for a quick reply menu: message, a required string, and choices, typed
 * [String!]!. That type rejects a null list and null entries but accepts an empty list, so zero
 * choices is valid.
 */
package com.quavitro.conversation.sdk.fragment.selections

import types.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString

object QuickReplyMenuAttachmentSelections {
  private val __selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "message",
      type = NotNullTypes.notNullType(GraphQLString)
    ).build(),
    CompiledField.Builder(
      name = "choices",
      type = GraphQLString.type.notNull().list().notNull()
    ).build()
  )

  val __root: List<CompiledSelection> = __selections
}
