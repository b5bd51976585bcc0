/*
 * Builds the top-level selection tree for a participant conversation message. It covers scalar
 * fields for id, text and creation time, two participant fields that share one fragment, and an
 * attachments list that hands off to ParticipantConversationMessageAttachmentSelections. Data is
 * described from this root down through those nested objects, so a change in any of them alters
 * what a message read includes.
 */
package com.quavitro.conversation.sdk.fragment.selections

import graphql.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.ConversationMessageAttachment
import com.quavitro.conversation.sdk.type.ConversationParticipant
import com.quavitro.conversation.sdk.type.DateTime
import com.quavitro.conversation.sdk.type.GraphQLString

object ParticipantConversationMessageSelections {
    /**
     * messageId and createdAt are non-null and text is nullable. author and sentAs are both
     * nullable and select alike: __typename plus a ConversationParticipant fragment over six
     * possible types, Visitor through Expert, filled from
     * ConversationParticipantSelections.selections. attachments is a non-null list of non-null
     * items whose outer fragment allows thirty-three types, while the nested root branches on only
     * fifteen. A FeedbackSent item, for example, matches the outer fragment but no inner condition
     * and so carries only __typename. Adding a type to the outer list alone therefore adds no
     * fields for it.
     */
    @JvmStatic
    val root: List<CompiledSelection> =
        listOf(
            CompiledField.Builder("messageId", GraphQLString.type.notNull()).build(),
            CompiledField.Builder("text", GraphQLString.type).build(),
            CompiledField.Builder("createdAt", DateTime.type.notNull()).build(),
            CompiledField.Builder("author", ConversationParticipant.type).selections(
                listOf(
                    CompiledField.Builder("__typename", NotNullTypes.notNull(GraphQLString)).build(),
                    CompiledFragment.Builder(
                        "ConversationParticipant",
                        listOf("Visitor", "ThirdPartyAccount", "IbbuManager", "Professional", "Bot", "Expert")
                    ).selections(
                        ConversationParticipantSelections.selections
                    ).build()
                )
            ).build(),
            CompiledField.Builder("sentAs", ConversationParticipant.type).selections(
                listOf(
                    CompiledField.Builder("__typename", GraphQLString.type.notNull()).build(),
                    CompiledFragment.Builder(
                        "ConversationParticipant",
                        listOf("Visitor", "ThirdPartyAccount", "IbbuManager", "Professional", "Bot", "Expert")
                    ).selections(
                        ConversationParticipantSelections.selections
                    ).build()
                )
            ).build(),
            CompiledField.Builder(
                "attachments",
                ConversationMessageAttachment.type.notNull().list().notNull()
            ).selections(
                listOf(
                    CompiledField.Builder("__typename", GraphQLString.type.notNull()).build(),
                    CompiledFragment.Builder(
                        "ConversationMessageAttachment",
                        listOf(
                            "ImageAttachment", "OfferAttachment", "LinkAttachment",
                            "ProductAttachment", "FileAttachment", "QuickReplyMenuAttachment", "ProductOfferAttachment",
                            "CardBundleAttachment", "CardAttachment", "ProductOfferBundleAttachment", "FileBundleAttachment",
                            "ContextualInfosAttachment", "ListPickerAttachment", "ListPickerResponseAttachment",
                            "TimePickerAttachment", "TimePickerResponseAttachment", "AuthenticationRequestedAttachment",
                            "FailedAuthenticationResponseAttachment", "SuccessfulAuthenticationResponseAttachment",
                            "ApplePayPaymentRequestedAttachment", "FailedApplePayPaymentResponseAttachment",
                            "SuccessfulApplePayPaymentResponseAttachment", "AppleBusinessChatMessageExtensionAttachment",
                            "ConversationBlockedAttachment", "EscalationAcceptedAttachment", "EscalationInvitationSentAttachment",
                            "EscalationEndedAttachment", "PickedUpAttachment", "HungUpAttachment", "LiveAgentRequestedAttachment",
                            "FeedbackRequested", "FeedbackSent", "UnsupportedAttachment"
                        )
                    ).selections(
                        ParticipantConversationMessageAttachmentSelections.root
                    ).build()
                )
            ).build()
        )
}
