/*
 * Selects a file attachment's name, its MIME type and its url. mimeType and url are non-null, and
 * url uses the same URI scalar as link actions rather than the URL scalar of image links.
 */
package com.quavitro.conversation.sdk.fragment.selections

import helpers.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.URI

object FileAttachmentSelections {
  val selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "fileName",
      type = NotNullTypes.notNullOf(GraphQLString)
    ).build(),
    CompiledField.Builder(
      name = "mimeType",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "url",
      type = URI.type.notNull()
    ).build()
  )
}
