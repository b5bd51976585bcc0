/*
 * Derives three product flows from one EntityEventHandler: highlights go through
 * ProductHighlightMapper, states are narrowed to products, and list updates come from ProductFlow
 * over the handler's message processor, whose markers are reduced to the products held by their
 * reset events. parseProducts builds such a reset from a message's products.
 */
package com.zendevia.channelconn.internal.product

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.entity.EntityEventHandler
import com.zendevia.channelconn.internal.entity.EntityMarker
import com.zendevia.channelconn.internal.entity.ResetEvent
import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.channelconn.product.LivestreamProductHighlightEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull

/** The products the host highlights, from the entity events of the channel. */
internal class ProductFilter(private val entityEventHandler: EntityEventHandler) : LivestreamProductDataSource {
    override val productHighlightEventFlow: Flow<LivestreamProductHighlightEvent> =
        flow { entityEventHandler.entityEventFlow.collect(ProductHighlightMapper(this, this@ProductFilter)) }

    /**
     * Pairs whose entity is not a ProductEntity are dropped, and the enabled flag passes
     * unchanged.
     */
    override val productStateEventFlow: Flow<Pair<LivestreamEntity.ProductEntity, Boolean>> =
        entityEventHandler.entityStateFlow.mapNotNull { (entity, enabled) -> (entity as? LivestreamEntity.ProductEntity)?.let { it to enabled } }

    // A message that lists no products (a join reply without them) is no update.
    @Suppress("UNCHECKED_CAST")
    override val productsUpdateEventFlow: Flow<List<LivestreamEntity.ProductEntity>> =
        (ProductFlow(entityEventHandler.messageProcessor, this) as Flow<List<EntityMarker>>).mapNotNull { markers ->
            markers.filterIsInstance<ResetEvent>().flatMap { it.highlightedEntities }.filterIsInstance<LivestreamEntity.ProductEntity>().takeIf { it.isNotEmpty() }
        }

    /** The livestream's products a message lists ("products", as entities), as one reset. */
    @Suppress("UNCHECKED_CAST")
    fun parseProducts(message: ChannelMessage): List<EntityMarker> {
        // Only the outer List is checked, and a missing or non-list "products" yields no markers
        // at all.
        val products = message.payload["products"] as? List<Map<String, Any?>> ?: return emptyList()
        // Entries that parseEntity rejects with null are dropped, so [A, bad] becomes one
        // ResetEvent holding [A].
        return listOf(ResetEvent(products.mapNotNull(EntityEventHandler::parseEntity).toCollection(ArrayList())))
    }

    companion object {
        val PRODUCT_EVENTS = listOf("update_product", "phx_reply")
    }
}
