/*
 * Holds one conversation message read from a GraphQL fragment: its id, optional text, creation
 * time, optional author and sent-as participants, and a non-null list of attachments. Each nested
 * class pairs the response's __typename with the fragment data for that part.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment
import java.util.Date

data class ParticipantConversationMessage(
  val messageId: String,
  val text: String?,
  val createdAt: Date,
  val author: Author?,
  val sentAs: SentAs?,
  val attachments: List<Attachment>,
) : Fragment.Data {
  data class Author(
    val __typename: String,
    val conversationParticipant: ConversationParticipant,
  )

  data class SentAs(
    val __typename: String,
    val conversationParticipant: ConversationParticipant,
  )

  data class Attachment(
    val __typename: String,
    val participantConversationMessageAttachment: ParticipantConversationMessageAttachment,
  )
}
