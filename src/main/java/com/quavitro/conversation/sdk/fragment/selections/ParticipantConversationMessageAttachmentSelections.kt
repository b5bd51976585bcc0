/*
 * Builds the attachment-level selection tree for a conversation message. It reads __typename and
 * then branches into one inline fragment per concrete attachment type, each pointing at that
 * type's own selection object. ParticipantConversationMessageSelections places this root inside
 * its attachments field, so this is where an attachment kind gets its fields wired in. The
 * branches only reference other objects' lists; the fields themselves live in those objects.
 */
package com.quavitro.conversation.sdk.fragment.selections

import graphql.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString

/**
 * Kotlin initializes an object on first access. Because this root's initializer reads every
 * referenced selection list, first use of root also initializes each of those objects.
 */
object ParticipantConversationMessageAttachmentSelections {
    /**
     * __typename is declared non-null and is what the fragments below are matched against. Each
     * fragment names a single possible type equal to its condition. For example, an item with
     * __typename ImageAttachment matches only the ImageAttachment branch and picks up fileName,
     * mimeType and url from ImageAttachmentSelections.root. A type with no branch here, such as
     * ListPickerAttachment, matches none and is left with only __typename. The referenced members
     * differ by object (selections, root or __root), and each must match the name its object
     * declares.
     */
    @JvmStatic
    val root: List<CompiledSelection> =
        listOf(
            CompiledField.Builder("__typename", NotNullTypes.notNull(GraphQLString)).build(),
            CompiledFragment.Builder(
                "CardAttachment",
                listOf("CardAttachment")
            ).selections(
                CardAttachmentSelections.selections
            ).build(),
            CompiledFragment.Builder(
                "CardBundleAttachment",
                listOf("CardBundleAttachment")
            ).selections(
                CardBundleAttachmentSelections.selections
            ).build(),
            CompiledFragment.Builder(
                "EscalationAcceptedAttachment",
                listOf("EscalationAcceptedAttachment")
            ).selections(
                EscalationAcceptedAttachmentSelections.selections
            ).build(),
            CompiledFragment.Builder(
                "EscalationEndedAttachment",
                listOf("EscalationEndedAttachment")
            ).selections(
                EscalationEndedAttachmentSelections.selections
            ).build(),
            CompiledFragment.Builder(
                "EscalationInvitationSentAttachment",
                listOf("EscalationInvitationSentAttachment")
            ).selections(
                EscalationInvitationSentAttachmentSelections.selections
            ).build(),
            CompiledFragment.Builder(
                "FileAttachment",
                listOf("FileAttachment")
            ).selections(
                FileAttachmentSelections.selections
            ).build(),
            CompiledFragment.Builder(
                "FileBundleAttachment",
                listOf("FileBundleAttachment")
            ).selections(
                FileBundleAttachmentSelections.root
            ).build(),
            CompiledFragment.Builder(
                "ImageAttachment",
                listOf("ImageAttachment")
            ).selections(
                ImageAttachmentSelections.root
            ).build(),
            CompiledFragment.Builder(
                "LinkAttachment",
                listOf("LinkAttachment")
            ).selections(
                LinkAttachmentSelections.root
            ).build(),
            CompiledFragment.Builder(
                "OfferAttachment",
                listOf("OfferAttachment")
            ).selections(
                OfferAttachmentSelections.root
            ).build(),
            CompiledFragment.Builder(
                "ProductAttachment",
                listOf("ProductAttachment")
            ).selections(
                ProductAttachmentSelections.root
            ).build(),
            CompiledFragment.Builder(
                "ProductOfferAttachment",
                listOf("ProductOfferAttachment")
            ).selections(
                ProductOfferAttachmentSelections.root
            ).build(),
            CompiledFragment.Builder(
                "ProductOfferBundleAttachment",
                listOf("ProductOfferBundleAttachment")
            ).selections(
                ProductOfferBundleAttachmentSelections.__root
            ).build(),
            CompiledFragment.Builder(
                "QuickReplyMenuAttachment",
                listOf("QuickReplyMenuAttachment")
            ).selections(
                QuickReplyMenuAttachmentSelections.__root
            ).build(),
            CompiledFragment.Builder(
                "UnsupportedAttachment",
                listOf("UnsupportedAttachment")
            ).selections(
                UnsupportedAttachmentSelections.__root
            ).build()
        )
}
