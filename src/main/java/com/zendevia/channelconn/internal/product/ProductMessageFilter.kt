/*
 * Sits between the raw channel message stream and a collector of entity lists, forwarding parse
 * results for only two kinds of message.
 */
package com.zendevia.channelconn.internal.product

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.entity.EntityMarker
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on the products parsed from product updates and from replies that are not errors.
 */
internal class ProductMessageFilter(
    private val downstream: FlowCollector<List<EntityMarker>>,
    private val parser: ProductFilter,
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        // A message whose event is outside ProductFilter.PRODUCT_EVENTS is dropped before the
        // event-specific checks below.
        val products: List<EntityMarker>? = if (value.event in ProductFilter.PRODUCT_EVENTS) {
            when {
                value.event == "update_product" -> parser.parseProducts(value)
                // Only a reply with status "error" is skipped; a reply with any other status is
                // parsed.
                value.event == "phx_reply" && value.status != "error" -> parser.parseProducts(value)
                else -> null
            }
        } else {
            null
        }
        // Nothing is emitted for unmatched messages, but an empty parsed list is still forwarded.
        if (products != null) downstream.emit(products)
    }
}
