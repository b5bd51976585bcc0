/*
 * Describes a conversation message by its type. __typename is selected first, then a fragment for
 * ParticipantConversationMessage or for SystemMessage adds the fields held in that type's own
 * selections object.
 */
package com.quavitro.conversation.sdk.fragment.selections

import helpers.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString

object ConversationMessageSelections {
  /**
   * A message whose __typename is neither of the two listed types keeps only __typename, because
   * neither fragment's possible types include it.
   */
  val selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = NotNullTypes.notNullOf(GraphQLString)
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "ParticipantConversationMessage",
      possibleTypes = listOf("ParticipantConversationMessage")
    ).selections(
        selections = ParticipantConversationMessageSelections.root
      ).build(),
    CompiledFragment.Builder(
      typeCondition = "SystemMessage",
      possibleTypes = listOf("SystemMessage")
    ).selections(
        selections = SystemMessageSelections.__root
      ).build()
  )
}
