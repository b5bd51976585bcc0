/*
 * Defines the ConversationMessageAttachment union from the object types of 33 attachment classes,
 * each read from that class's companion. Reading this field first initializes every member class's
 * companion, so all 33 object types exist before the union is built. The system attachments kept
 * in sibling classes, such as ConversationClosedSystemAttachment or
 * AutomaticMessageSentSystemAttachment, are not members.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.UnionType

class ConversationMessageAttachment {
  companion object {
    /**
     * Adding an attachment kind needs a new entry here, or that type is not part of the union.
     */
    val type: UnionType = UnionType(
      "ConversationMessageAttachment",
      ImageAttachment.type,
      OfferAttachment.type,
      LinkAttachment.type,
      ProductAttachment.type,
      FileAttachment.type,
      QuickReplyMenuAttachment.type,
      ProductOfferAttachment.type,
      CardBundleAttachment.type,
      CardAttachment.type,
      ProductOfferBundleAttachment.type,
      FileBundleAttachment.type,
      ContextualInfosAttachment.type,
      ListPickerAttachment.type,
      ListPickerResponseAttachment.type,
      TimePickerAttachment.type,
      TimePickerResponseAttachment.type,
      AuthenticationRequestedAttachment.type,
      FailedAuthenticationResponseAttachment.type,
      SuccessfulAuthenticationResponseAttachment.type,
      ApplePayPaymentRequestedAttachment.type,
      FailedApplePayPaymentResponseAttachment.type,
      SuccessfulApplePayPaymentResponseAttachment.type,
      AppleBusinessChatMessageExtensionAttachment.type,
      ConversationBlockedAttachment.type,
      EscalationAcceptedAttachment.type,
      EscalationInvitationSentAttachment.type,
      EscalationEndedAttachment.type,
      PickedUpAttachment.type,
      HungUpAttachment.type,
      LiveAgentRequestedAttachment.type,
      FeedbackRequested.type,
      FeedbackSent.type,
      UnsupportedAttachment.type
    )
  }
}
