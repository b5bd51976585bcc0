/*
 * Gives the two fields read for a link attachment, a URI-typed url and a title, both declared
 * non-null. ParticipantConversationMessageAttachmentSelections nests this list under its
 * LinkAttachment condition.
 */
package com.quavitro.conversation.sdk.fragment.selections

import graphql.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.URI

object LinkAttachmentSelections {
    @JvmStatic
    val root: List<CompiledSelection> =
        listOf(
            CompiledField.Builder("url", URI.type.notNull()).build(),
            CompiledField.Builder("title", NotNullTypes.notNull(GraphQLString)).build()
        )
}
