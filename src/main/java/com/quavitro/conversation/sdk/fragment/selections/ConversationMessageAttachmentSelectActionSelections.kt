/*
 * Selects only the title of a select action. It is reached through the action fragment whose type
 * condition is ConversationMessageAttachmentSelectAction.
 */
package com.quavitro.conversation.sdk.fragment.selections

import helpers.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString

object ConversationMessageAttachmentSelectActionSelections {
  val selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "title",
      type = NotNullTypes.notNullOf(GraphQLString)
    ).build()
  )
}
