/*
 * Selects the fields of a link action: a required url typed with the URI scalar rather than URL as
 * image links use, and a title.
 */
package com.quavitro.conversation.sdk.fragment.selections

import helpers.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.URI

object ConversationMessageAttachmentLinkActionSelections {
  val selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "url",
      type = URI.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "title",
      type = NotNullTypes.notNullOf(GraphQLString)
    ).build()
  )
}
