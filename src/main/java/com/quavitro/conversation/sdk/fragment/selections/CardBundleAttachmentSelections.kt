/*
 * Describes a card bundle: an optional title read under the alias optionalTitle, a required
 * actionType enum, and a required list of cards. The cards reuse the card attachment selections.
 */
package com.quavitro.conversation.sdk.fragment.selections

import helpers.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.CardAttachment
import com.quavitro.conversation.sdk.type.CardBundleAttachmentActionType
import com.quavitro.conversation.sdk.type.GraphQLString

object CardBundleAttachmentSelections {
  /**
   * cards is a non-null list of non-null CardAttachment items. Each item selects __typename and,
   * when that is CardAttachment, every field from CardAttachmentSelections. Editing that object
   * therefore changes what every card inside a bundle carries.
   */
  val selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).alias("optionalTitle").build(),
    CompiledField.Builder(
      name = "actionType",
      type = CardBundleAttachmentActionType.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "cards",
      type = CardAttachment.type.notNull().list().notNull()
    ).selections(
      selections = listOf(
        CompiledField.Builder(
          name = "__typename",
          type = NotNullTypes.notNullOf(GraphQLString)
        ).build(),
        CompiledFragment.Builder(
          typeCondition = "CardAttachment",
          possibleTypes = listOf("CardAttachment")
        ).selections(
            selections = CardAttachmentSelections.selections
          ).build()
        ))
      .build()
  )
}
