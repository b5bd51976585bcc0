/*
 * Declares what is read for a system message: a UUID id, a DateTime creation time and a required
 * list of required attachments. Each attachment is read as __typename plus one inline fragment on
 * SystemConversationMessageAttachment, whose inner selections come from
 * SystemConversationMessageAttachmentSelections.__root. That object must therefore be initialized
 * before this one builds its list.
 */
package com.quavitro.conversation.sdk.fragment.selections

import types.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.DateTime
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.SystemConversationMessageAttachment
import com.quavitro.conversation.sdk.type.UUID

object SystemMessageSelections {
  /**
   * The outer fragment names 27 possible types, but the inner selections branch on only three of
   * them. For example, a VisitorLeftSystemAttachment enters this fragment, matches no inner one,
   * and yields only __typename. A WaitingTimeExceededSystemAttachment also gets message and until.
   * The attachments list may be empty but never null.
   */
  private val __selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "systemMessageId",
      type = UUID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "createdAt",
      type = DateTime.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "attachments",
      type = SystemConversationMessageAttachment.type.notNull().list().notNull()
    ).selections(
      selections = listOf(
        CompiledField.Builder(
          name = "__typename",
          type = NotNullTypes.notNullType(GraphQLString)
        ).build(),
        CompiledFragment.Builder(
          typeCondition = "SystemConversationMessageAttachment",
          possibleTypes = listOf("EngagementRuleTriggeredSystemAttachment",
              "TransferredToUserSystemAttachment", "TransferredToRoutingRuleSystemAttachment",
              "VisitorBlockedSystemAttachment", "VisitorLeftSystemAttachment",
              "VisitorReturnedSystemAttachment", "NavigationChangedSystemAttachment",
              "SupervisorCommentSentSystemAttachment", "AutomaticMessageSentSystemAttachment",
              "ConversationClosedSystemAttachment", "ConversationPushedSystemAttachment",
              "ConversationSnoozedSystemAttachment", "ConversationReleasedSystemAttachment",
              "VisitorNotificationSettingsRequestedSystemAttachment",
              "VisitorNotificationSettingsSetSystemAttachment",
              "VisitorNotificationSettingsConfirmedSystemAttachment",
              "ResumeMessageSentSystemAttachment", "SurveyMultiChoiceQuestionSystemAttachment",
              "SurveyMessageSystemAttachment", "SurveyQuestionSystemAttachment",
              "OutboundMessageSentSystemAttachment", "WaitingTimeEstimatedSystemAttachment",
              "WaitingTimeExceededSystemAttachment", "PushAttemptCreatedSystemAttachment",
              "PushAttemptDeclinedSystemAttachment", "PushAttemptExpiredSystemAttachment",
              "UnsupportedSystemMessageAttachment")
        ).selections(
          selections = SystemConversationMessageAttachmentSelections.__root
        ).build()
      )
    ).build()
  )

  val __root: List<CompiledSelection> = __selections
}
