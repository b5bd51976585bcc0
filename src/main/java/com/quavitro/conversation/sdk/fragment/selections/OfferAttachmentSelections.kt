/*
 * Gives the four non-null fields read for an offer attachment, used under the OfferAttachment
 * condition in ParticipantConversationMessageAttachmentSelections.
 */
package com.quavitro.conversation.sdk.fragment.selections

import graphql.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.URI
import com.quavitro.conversation.sdk.type.URL

object OfferAttachmentSelections {
    /**
     * The two links use different scalars: imageUrl is typed URL while url is typed URI. Changing
     * either type changes which custom scalar that field is read as.
     */
    @JvmStatic
    val root: List<CompiledSelection> =
        listOf(
            CompiledField.Builder("title", NotNullTypes.notNull(GraphQLString)).build(),
            CompiledField.Builder("imageUrl", URL.type.notNull()).build(),
            CompiledField.Builder("url", URI.type.notNull()).build(),
            CompiledField.Builder("description", GraphQLString.type.notNull()).build()
        )
}
