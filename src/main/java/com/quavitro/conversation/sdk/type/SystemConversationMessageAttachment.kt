/*
 * Defines the SystemConversationMessageAttachment union, whose possible types are exactly the
 * object types passed to it in its companion.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.UnionType

class SystemConversationMessageAttachment {
  companion object {
    /**
     * The union is built from 27 object types, each read from another class's companion, so
     * reading this property first initializes every one of those companions. A system attachment
     * type becomes a member of the union only once it is added to this argument list.
     */
    val type: UnionType = UnionType("SystemConversationMessageAttachment", EngagementRuleTriggeredSystemAttachment.type,
        TransferredToUserSystemAttachment.type, TransferredToRoutingRuleSystemAttachment.type,
        VisitorBlockedSystemAttachment.type, VisitorLeftSystemAttachment.type,
        VisitorReturnedSystemAttachment.type, NavigationChangedSystemAttachment.type,
        SupervisorCommentSentSystemAttachment.type, AutomaticMessageSentSystemAttachment.type,
        ConversationClosedSystemAttachment.type, ConversationPushedSystemAttachment.type,
        ConversationSnoozedSystemAttachment.type, ConversationReleasedSystemAttachment.type,
        VisitorNotificationSettingsRequestedSystemAttachment.type,
        VisitorNotificationSettingsSetSystemAttachment.type,
        VisitorNotificationSettingsConfirmedSystemAttachment.type,
        ResumeMessageSentSystemAttachment.type,
        SurveyMultiChoiceQuestionSystemAttachment.type,
        SurveyMessageSystemAttachment.type, SurveyQuestionSystemAttachment.type,
        OutboundMessageSentSystemAttachment.type, WaitingTimeEstimatedSystemAttachment.type,
        WaitingTimeExceededSystemAttachment.type, PushAttemptCreatedSystemAttachment.type,
        PushAttemptDeclinedSystemAttachment.type, PushAttemptExpiredSystemAttachment.type,
        UnsupportedSystemMessageAttachment.type)
  }
}
