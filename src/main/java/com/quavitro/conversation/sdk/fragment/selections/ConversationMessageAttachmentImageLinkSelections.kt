/*
 * Selects a required url of the URL scalar and a description for an image link. The card
 * attachment's image field embeds these selections.
 */
package com.quavitro.conversation.sdk.fragment.selections

import helpers.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.URL

object ConversationMessageAttachmentImageLinkSelections {
  val selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "url",
      type = URL.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "description",
      type = NotNullTypes.notNullOf(GraphQLString)
    ).build()
  )
}
