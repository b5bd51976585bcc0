/*
 * Gives the flat field list read for a product attachment, nested by
 * ParticipantConversationMessageAttachmentSelections under its ProductAttachment condition.
 */
package com.quavitro.conversation.sdk.fragment.selections

import graphql.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLBoolean
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.URI
import com.quavitro.conversation.sdk.type.URL

object ProductAttachmentSelections {
    /**
     * promotionPriceText is the only nullable field here; title, productUrl, isAvailable, imageUrl
     * and priceText are all declared non-null. The two links use different scalars: URI for
     * productUrl and URL for imageUrl.
     */
    @JvmStatic
    val root: List<CompiledSelection> =
        listOf(
            CompiledField.Builder("title", NotNullTypes.notNull(GraphQLString)).build(),
            CompiledField.Builder("productUrl", URI.type.notNull()).build(),
            CompiledField.Builder("isAvailable", GraphQLBoolean.type.notNull()).build(),
            CompiledField.Builder("imageUrl", URL.type.notNull()).build(),
            CompiledField.Builder("priceText", GraphQLString.type.notNull()).build(),
            CompiledField.Builder("promotionPriceText", GraphQLString.type).build()
        )
}
