/*
 * Holds the six fields of a product attachment; productUrl is typed Any, and only
 * promotionPriceText may be null.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Fragment

data class ProductAttachment(
        val title: String,
        val productUrl: Any,
        val isAvailable: Boolean,
        val imageUrl: String,
        val priceText: String,
        val promotionPriceText: String?
) : Fragment.Data
