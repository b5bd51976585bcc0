/*
 * Holds a bundle of cards with an optional title and an action type, each card pairing its
 * __typename with the fields of a CardAttachment fragment.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment
import com.quavitro.conversation.sdk.type.CardBundleAttachmentActionType

data class CardBundleAttachment(
  val optionalTitle: String?,
  val actionType: CardBundleAttachmentActionType,
  val cards: List<Card>
) : Fragment.Data {
  data class Card(
    val __typename: String,
    val cardAttachment: CardAttachment
  )
}
