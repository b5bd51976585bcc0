/*
 * Describes the card attachment fragment as Apollo compiled selections: an optional image, title,
 * text, style and video, plus a required list of actions. Each nested object first selects
 * __typename and then a fragment whose fields come from another selections object. This way the
 * image, video and action shapes are each defined once and shared here, and a change to one of
 * those objects reaches every card that embeds it.
 */
package com.quavitro.conversation.sdk.fragment.selections

import helpers.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.ConversationMessageAttachmentAction
import com.quavitro.conversation.sdk.type.ConversationMessageAttachmentImageLink
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.VideoAttachment

/**
 * The title and text fields are read under the aliases optionalTitle and optionalText, so response
 * data for this fragment carries those keys rather than title and text. Renaming an alias changes
 * the key the value is stored and looked up under.
 */
object CardAttachmentSelections {
  /**
   * image, title, text, style and video use nullable types, while actions is a non-null list of
   * non-null items. The actions fragment on ConversationMessageAttachmentAction lists two concrete
   * types. For example, an item whose __typename is ConversationMessageAttachmentSelectAction
   * passes this check, then matches only the select fragment inside
   * ConversationMessageAttachmentActionSelections and so picks up just its title.
   */
  val selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "image",
      type = ConversationMessageAttachmentImageLink.type
    ).selections(
      selections = listOf(
        CompiledField.Builder(
          name = "__typename",
          type = NotNullTypes.notNullOf(GraphQLString)
        ).build(),
        CompiledFragment.Builder(
          typeCondition = "ConversationMessageAttachmentImageLink",
          possibleTypes = listOf("ConversationMessageAttachmentImageLink")
        ).selections(
            selections = ConversationMessageAttachmentImageLinkSelections.selections
          ).build()
        ))
      .build(),
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).alias("optionalTitle").build(),
    CompiledField.Builder(
      name = "text",
      type = GraphQLString.type
    ).alias("optionalText").build(),
    CompiledField.Builder(
      name = "style",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "video",
      type = VideoAttachment.type
    ).selections(
      selections = listOf(
        CompiledField.Builder(
          name = "__typename",
          type = GraphQLString.type.notNull()
        ).build(),
        CompiledFragment.Builder(
          typeCondition = "VideoAttachment",
          possibleTypes = listOf("VideoAttachment")
        ).selections(
            selections = VideoAttachmentSelections.__root
          ).build()
        ))
      .build(),
    CompiledField.Builder(
      name = "actions",
      type = ConversationMessageAttachmentAction.type.notNull().list().notNull()
    ).selections(
      selections = listOf(
        CompiledField.Builder(
          name = "__typename",
          type = GraphQLString.type.notNull()
        ).build(),
        CompiledFragment.Builder(
          typeCondition = "ConversationMessageAttachmentAction",
          possibleTypes = listOf("ConversationMessageAttachmentLinkAction", "ConversationMessageAttachmentSelectAction")
        ).selections(
            selections = ConversationMessageAttachmentActionSelections.selections
          ).build()
        ))
      .build()
  )
}
