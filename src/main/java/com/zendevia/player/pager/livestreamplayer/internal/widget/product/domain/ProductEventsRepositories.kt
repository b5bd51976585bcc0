/*
 * Folds a livestream's product data source into three id streams: the highlighted products as an
 * ordered list, the sold-out set, and the full product list on each update. The first two keep
 * state across events with runningFold, so they emit an empty value before any event arrives. The
 * third maps each update on its own.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain

import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.channelconn.product.LivestreamProductHighlightEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold

/** The products the livestream's host highlights, by id, the latest last. */
internal interface HighlightProductEventsRepository {
    val highlightedProductIds: Flow<List<String>>
}

internal fun HighlightProductEventsRepository(dataSource: LivestreamProductDataSource): HighlightProductEventsRepository =
    object : HighlightProductEventsRepository {
        // A reset replaces the whole list. A highlight removes the id and then appends it, so it
        // moves to the end without duplicates: [a, b] followed by Highlighted(a) gives [b, a]. A
        // multi highlight does the same for all of its ids, appending them in the event's order.
        override val highlightedProductIds = dataSource.productHighlightEventFlow.runningFold(emptyList<String>()) { shown, event ->
            when (event) {
                is LivestreamProductHighlightEvent.ResetEvent -> event.products.map { it.id }
                is LivestreamProductHighlightEvent.SingleEvent.Highlighted -> shown - event.product.id + event.product.id
                is LivestreamProductHighlightEvent.SingleEvent.UnHighlighted -> shown - event.product.id
                is LivestreamProductHighlightEvent.MultiEvent.Highlighted -> shown - event.products.map { it.id }.toSet() + event.products.map { it.id }
                is LivestreamProductHighlightEvent.MultiEvent.UnHighlighted -> shown - event.products.map { it.id }.toSet()
            }
        }
    }

/** The livestream's products that the host marked sold out, by id. */
internal class SoldOutProductEventsRepository(dataSource: LivestreamProductDataSource) {
    /**
     * enabled true takes the product off the set and false puts it on. Repeated events change
     * nothing, since this is a set.
     */
    val soldOutProductIds: Flow<Set<String>> = dataSource.productStateEventFlow.runningFold(emptySet()) { soldOut, (product, enabled) ->
        if (enabled) soldOut - product.id else soldOut + product.id
    }
}

/** The ids of the livestream's products each time the host changes them. */
internal class UpdateProductEventsRepository(dataSource: LivestreamProductDataSource) {
    val productIds: Flow<List<String>> = dataSource.productsUpdateEventFlow.map { products -> products.map { it.id } }
}
