/*
 * Holds a message's __typename beside two nullable fragment views, participantConversationMessage
 * and systemMessage.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class ConversationMessage(
  val __typename: String,
  val participantConversationMessage: ParticipantConversationMessage?,
  val systemMessage: SystemMessage?
) : Fragment.Data
