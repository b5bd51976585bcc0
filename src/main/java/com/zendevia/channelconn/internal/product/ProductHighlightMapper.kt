/*
 * Turns generic entity highlight markers into product highlight events and hands each one to a
 * downstream collector. Each marker passed to emit has its entities narrowed to product entities
 * by safe casts and produces one event, which is emitted downstream. A marker with no product
 * entities becomes an empty reset instead of being dropped.
 */
package com.zendevia.channelconn.internal.product

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.entity.EntityMarker
import com.zendevia.channelconn.internal.entity.HighlightedEntityEvent
import com.zendevia.channelconn.internal.entity.HighlightedEvent
import com.zendevia.channelconn.internal.entity.ResetEvent
import com.zendevia.channelconn.internal.entity.UnHighlightedEntity
import com.zendevia.channelconn.internal.entity.UnhighlightedEvent
import com.zendevia.channelconn.product.LivestreamProductHighlightEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ProductHighlightMapper(
    private val downstream: FlowCollector<LivestreamProductHighlightEvent>,
    private val parser: ProductFilter,
) : FlowCollector<EntityMarker> {
    override suspend fun emit(value: EntityMarker) {
        // There is no else branch, so this when must cover every EntityMarker subtype to compile
        // as an expression, and any new subtype needs its own branch here.
        val highlightEvent = when (value) {
            is HighlightedEntityEvent -> {
                val product = value.entity as? LivestreamEntity.ProductEntity
                if (product != null) {
                    LivestreamProductHighlightEvent.SingleEvent.Highlighted(product)
                } else {
                    // An entity that is not a product still produces an event: a reset with an
                    // empty list, so downstream sees a cleared state.
                    LivestreamProductHighlightEvent.ResetEvent(emptyList())
                }
            }
            is UnHighlightedEntity -> {
                val product = value.entity as? LivestreamEntity.ProductEntity
                if (product != null) {
                    LivestreamProductHighlightEvent.SingleEvent.UnHighlighted(product)
                } else {
                    LivestreamProductHighlightEvent.ResetEvent(emptyList())
                }
            }

            is HighlightedEvent -> {
                // Non-product entities are dropped and the count of what is left picks the event
                // shape; for example, [product A, question Q] leaves [A], size 1, giving
                // SingleEvent.Highlighted(A) rather than a MultiEvent.
                val products = value.entities.mapNotNull {
                    it as? LivestreamEntity.ProductEntity
                }
                when {
                    products.isEmpty() -> LivestreamProductHighlightEvent.ResetEvent(emptyList())
                    products.size == 1 -> LivestreamProductHighlightEvent.SingleEvent.Highlighted(products.first())
                    else -> LivestreamProductHighlightEvent.MultiEvent.Highlighted(products)
                }
            }

            is UnhighlightedEvent -> {
                // Follows the same count rule as the highlighted list, so [A, B] gives
                // MultiEvent.UnHighlighted and an all-non-product list gives an empty reset.
                val products = value.entities.mapNotNull {
                    it as? LivestreamEntity.ProductEntity
                }
                when {
                    products.isEmpty() -> LivestreamProductHighlightEvent.ResetEvent(emptyList())
                    products.size == 1 -> LivestreamProductHighlightEvent.SingleEvent.UnHighlighted(products.first())
                    else -> LivestreamProductHighlightEvent.MultiEvent.UnHighlighted(products)
                }
            }

            is ResetEvent -> {
                // The reset keeps only the product entities from the highlighted set, and it is
                // emitted even when that filtered list is empty.
                val products = value.highlightedEntities.mapNotNull {
                    it as? LivestreamEntity.ProductEntity
                }
                LivestreamProductHighlightEvent.ResetEvent(products)
            }
        }
        // Suspends until the downstream collector has handled the event, so markers are processed
        // one at a time in arrival order.
        downstream.emit(highlightEvent)
    }

}
