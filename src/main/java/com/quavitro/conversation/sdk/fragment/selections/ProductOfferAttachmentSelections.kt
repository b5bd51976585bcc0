/*
 * Builds the selection tree for a product offer attachment: an optional image and a required
 * actions list, each filled through a fragment from another selection object, alongside plain
 * title, price, description and availability fields.
 * ParticipantConversationMessageAttachmentSelections nests this root under its
 * ProductOfferAttachment condition.
 */
package com.quavitro.conversation.sdk.fragment.selections

import graphql.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.ConversationMessageAttachmentAction
import com.quavitro.conversation.sdk.type.ConversationMessageAttachmentImageLink
import com.quavitro.conversation.sdk.type.GraphQLBoolean
import com.quavitro.conversation.sdk.type.GraphQLString

object ProductOfferAttachmentSelections {
    /**
     * The description field is aliased, so its value appears under the response key
     * optionalDescription rather than description, and any code reading this selection must use
     * that key. Among the scalars only title, priceText and isAvailable are non-null; image,
     * offerPriceText and description may be null. actions is a non-null list of non-null items
     * whose fragment covers two possible types, link and select actions. Both read __typename and
     * then ConversationMessageAttachmentActionSelections.selections.
     */
    @JvmStatic
    val root: List<CompiledSelection> =
        listOf(
            CompiledField.Builder("image", ConversationMessageAttachmentImageLink.type).selections(
                listOf(
                    CompiledField.Builder("__typename", NotNullTypes.notNull(GraphQLString)).build(),
                    CompiledFragment.Builder(
                        "ConversationMessageAttachmentImageLink",
                        listOf("ConversationMessageAttachmentImageLink")
                    ).selections(
                        ConversationMessageAttachmentImageLinkSelections.selections
                    ).build()
                )
            ).build(),
            CompiledField.Builder("title", GraphQLString.type.notNull()).build(),
            CompiledField.Builder("priceText", GraphQLString.type.notNull()).build(),
            CompiledField.Builder("offerPriceText", GraphQLString.type).build(),
            CompiledField.Builder("description", GraphQLString.type).alias("optionalDescription").build(),
            CompiledField.Builder("isAvailable", GraphQLBoolean.type.notNull()).build(),
            CompiledField.Builder(
                "actions",
                ConversationMessageAttachmentAction.type.notNull().list().notNull()
            ).selections(
                listOf(
                    CompiledField.Builder("__typename", GraphQLString.type.notNull()).build(),
                    CompiledFragment.Builder(
                        "ConversationMessageAttachmentAction",
                        listOf("ConversationMessageAttachmentLinkAction", "ConversationMessageAttachmentSelectAction")
                    ).selections(
                        ConversationMessageAttachmentActionSelections.selections
                    ).build()
                )
            ).build()
        )
}
