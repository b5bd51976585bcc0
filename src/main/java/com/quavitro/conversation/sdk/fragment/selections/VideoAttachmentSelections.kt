/*
 * Reads two required fields for a video attachment: url, typed with the URL scalar, and
 * description, a string built with NotNullTypes.notNullType. An object missing either one does not
 * satisfy this selection.
 */
package com.quavitro.conversation.sdk.fragment.selections

import types.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.notNull
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.URL

object VideoAttachmentSelections {
  private val __selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "url",
      type = URL.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "description",
      type = NotNullTypes.notNullType(GraphQLString)
    ).build()
  )

  val __root: List<CompiledSelection> = __selections
}
