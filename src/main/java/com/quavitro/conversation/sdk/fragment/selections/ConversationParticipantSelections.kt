/*
 * Resolves a conversation participant into one of six concrete types: Bot, Expert, IbbuManager,
 * Professional, ThirdPartyAccount or Visitor. __typename is selected first, and each fragment
 * lists a single possible type, so at most one fragment's fields apply to a given participant.
 */
package com.quavitro.conversation.sdk.fragment.selections

import helpers.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString

object ConversationParticipantSelections {
  /**
   * Bot and Expert add only __typename again, while the other four take their fields from their
   * own selections objects. A participant type with no fragment here keeps just __typename.
   */
  val selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = NotNullTypes.notNullOf(GraphQLString)
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "Bot",
      possibleTypes = listOf("Bot")
    ).selections(
        selections = BotSelections.selections
      ).build(),
    CompiledFragment.Builder(
      typeCondition = "Expert",
      possibleTypes = listOf("Expert")
    ).selections(
        selections = ExpertSelections.selections
      ).build(),
    CompiledFragment.Builder(
      typeCondition = "IbbuManager",
      possibleTypes = listOf("IbbuManager")
    ).selections(
        selections = IbbuManagerSelections.root
      ).build(),
    CompiledFragment.Builder(
      typeCondition = "Professional",
      possibleTypes = listOf("Professional")
    ).selections(
        selections = ProfessionalSelections.__root
      ).build(),
    CompiledFragment.Builder(
      typeCondition = "ThirdPartyAccount",
      possibleTypes = listOf("ThirdPartyAccount")
    ).selections(
        selections = ThirdPartyAccountSelections.__root
      ).build(),
    CompiledFragment.Builder(
      typeCondition = "Visitor",
      possibleTypes = listOf("Visitor")
    ).selections(
        selections = VisitorSelections.__root
      ).build()
  )
}
