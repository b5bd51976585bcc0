/*
 * Holds an offer's title, description, image URL string and an Any-typed url.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class OfferAttachment(
  val title: String,
  val imageUrl: String,
  val url: Any,
  val description: String
) : Fragment.Data
