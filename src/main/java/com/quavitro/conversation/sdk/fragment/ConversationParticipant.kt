/*
 * Holds a participant's __typename and one nullable field for each concrete participant type the
 * data can carry.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class ConversationParticipant(
  val __typename: String,
  val bot: Bot?,
  val expert: Expert?,
  val ibbuManager: IbbuManager?,
  val professional: Professional?,
  val thirdPartyAccount: ThirdPartyAccount?,
  val visitor: Visitor?
) : Fragment.Data
