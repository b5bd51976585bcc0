/*
 * Gives the flat field list read for an image attachment: a file name, a MIME type and a url typed
 * with the URI scalar. Each is declared non-null and none has nested selections.
 * ParticipantConversationMessageAttachmentSelections uses this root under its ImageAttachment
 * condition.
 */
package com.quavitro.conversation.sdk.fragment.selections

import graphql.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.URI

object ImageAttachmentSelections {
    @JvmStatic
    val root: List<CompiledSelection> =
        listOf(
            CompiledField.Builder("fileName", NotNullTypes.notNull(GraphQLString)).build(),
            CompiledField.Builder("mimeType", GraphQLString.type.notNull()).build(),
            CompiledField.Builder("url", URI.type.notNull()).build()
        )
}
