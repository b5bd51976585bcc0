/*
 * Holds a product offer attachment with an optional image and a list of actions, each of which
 * pairs a __typename with another fragment.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class ProductOfferAttachment(
        val image: Image?,
        val title: String,
        val priceText: String,
        val offerPriceText: String?,
        val optionalDescription: String?,
        val isAvailable: Boolean,
        val actions: List<Action>
) : Fragment.Data {
  data class Image(
          val __typename: String,
          val conversationMessageAttachmentImageLink: ConversationMessageAttachmentImageLink
  )

  data class Action(
          val __typename: String,
          val conversationMessageAttachmentAction: ConversationMessageAttachmentAction
  )
}
