/*
 * Names the viewer's actions in the shopping views as ShoppingEvent subclasses, and
 * ShoppingEventsMapper turns each into a shopping tracking event with a name and a properties map.
 * Most events carry a product payload, and its map gets at most one extra key. The list impression
 * and the bag click instead carry their lists under a single key.
 */
package com.zendevia.shopping

import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.TrackingEvent.VisitorEvent.Shopping.EventTrackingDrawerState
import com.zendevia.datatracking.TrackingEvent.VisitorEvent.Shopping.ProductPayload

/** What the viewer does in the shopping views, for the player to track ([ShoppingEventsMapper]). */
sealed class ShoppingEvent {
    class DismissProductSummary(val payload: ProductPayload, val drawerState: EventTrackingDrawerState) : ShoppingEvent()
    class ClickProductListItem(val isCustomCard: Boolean, val payload: ProductPayload) : ShoppingEvent()
    class ProductListImpression(val products: List<Map<String, Any?>>) : ShoppingEvent()
    class ProductDetailsImpression(val payload: ProductPayload) : ShoppingEvent()
    class ClickShoppingCart(val payload: ProductPayload) : ShoppingEvent()
    class ClickProductCart(val isCustomCard: Boolean, val payload: ProductPayload) : ShoppingEvent()
    class ClickShoppingBag(val items: List<Map<String, Any?>>) : ShoppingEvent()
}

/** A shopping event as the tracking event that reports it. */
class ShoppingEventsMapper {
    /**
     * The when is exhaustive over the sealed class, so a new ShoppingEvent subclass won't compile
     * until it is mapped here. Map plus pair builds a new map in which the added key replaces any
     * same key from the payload. The drawer state goes in as its enum constant's name in lower
     * case.
     */
    fun map(event: ShoppingEvent): TrackingEvent.VisitorEvent.Shopping = when (event) {
        is ShoppingEvent.DismissProductSummary ->
            TrackingEvent.VisitorEvent.Shopping("shopping_dismiss_product", event.payload.toMap() + ("drawer_state" to event.drawerState.name.lowercase()))
        is ShoppingEvent.ClickProductListItem ->
            TrackingEvent.VisitorEvent.Shopping("shopping_click_product_list_item", event.payload.toMap() + ("custom_card" to event.isCustomCard))
        is ShoppingEvent.ProductListImpression -> TrackingEvent.VisitorEvent.Shopping("shopping_product_list_impression", mapOf("products" to event.products))
        is ShoppingEvent.ProductDetailsImpression -> TrackingEvent.VisitorEvent.Shopping("shopping_product_details_impression", event.payload.toMap())
        is ShoppingEvent.ClickShoppingCart -> TrackingEvent.VisitorEvent.Shopping("shopping_click_cart", event.payload.toMap())
        is ShoppingEvent.ClickProductCart ->
            TrackingEvent.VisitorEvent.Shopping("shopping_click_product_card", event.payload.toMap() + ("custom_card" to event.isCustomCard))
        is ShoppingEvent.ClickShoppingBag -> TrackingEvent.VisitorEvent.Shopping("shopping_click_bag", mapOf("items" to event.items))
    }
}
