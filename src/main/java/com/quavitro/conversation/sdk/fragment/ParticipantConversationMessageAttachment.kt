/*
 * Holds one message attachment as fragment data, where __typename names the concrete attachment
 * kind. Each nullable field carries the fragment data for one kind of attachment. Nothing in this
 * class checks how many of these fields are non-null, so code that reads it must allow any of them
 * to be null.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class ParticipantConversationMessageAttachment(
  val __typename: String,
  val cardAttachment: CardAttachment?,
  val cardBundleAttachment: CardBundleAttachment?,
  val escalationAcceptedAttachment: EscalationAcceptedAttachment?,
  val escalationEndedAttachment: EscalationEndedAttachment?,
  val escalationInvitationSentAttachment: EscalationInvitationSentAttachment?,
  val fileAttachment: FileAttachment?,
  val fileBundleAttachment: FileBundleAttachment?,
  val imageAttachment: ImageAttachment?,
  val linkAttachment: LinkAttachment?,
  val offerAttachment: OfferAttachment?,
  val productAttachment: ProductAttachment?,
  val productOfferAttachment: ProductOfferAttachment?,
  val productOfferBundleAttachment: ProductOfferBundleAttachment?,
  val quickReplyMenuAttachment: QuickReplyMenuAttachment?,
  val unsupportedAttachment: UnsupportedAttachment?,
) : Fragment.Data
