/*
 * Describes, as Apollo compiled selections, what is read for a bundle of product offers: a
 * required list of required ProductOfferAttachment objects. For each entry, __typename is read
 * first, then an inline fragment that applies only to ProductOfferAttachment adds the selections
 * held in ProductOfferAttachmentSelections.root.
 */
package com.quavitro.conversation.sdk.fragment.selections

import types.NotNullTypes
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.apollographql.apollo3.api.CompiledSelection
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.ProductOfferAttachment

object ProductOfferBundleAttachmentSelections {
  /**
   * This reads ProductOfferAttachmentSelections.root while initializing, so that object is
   * initialized first.
   */
  private val __selections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "productOffers",
      type = ProductOfferAttachment.type.notNull().list().notNull()
    ).selections(
      selections = listOf(
        CompiledField.Builder(
          name = "__typename",
          type = NotNullTypes.notNullType(GraphQLString)
        ).build(),
        CompiledFragment.Builder(
          typeCondition = "ProductOfferAttachment",
          possibleTypes = listOf("ProductOfferAttachment")
        ).selections(
          selections = ProductOfferAttachmentSelections.root
        ).build()
      )
    ).build()
  )

  /**
   * Must stay below __selections, because object properties are initialized in declaration order.
   * It points at the same list rather than a copy.
   */
  val __root: List<CompiledSelection> = __selections
}
