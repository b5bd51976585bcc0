/*
 * Holds a bundle's list of product offers, each pairing a __typename with a full
 * ProductOfferAttachment.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class ProductOfferBundleAttachment(
  val productOffers: List<ProductOffer>
) : Fragment.Data {
  data class ProductOffer(
    val __typename: String,
    val productOfferAttachment: ProductOfferAttachment
  )
}
