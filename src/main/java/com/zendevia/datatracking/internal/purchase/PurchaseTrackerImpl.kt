package com.zendevia.datatracking.internal.purchase

import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.general.AuthEnricher
import com.zendevia.datatracking.internal.enricher.purchase.PurchaseEnricher
import com.zendevia.datatracking.internal.sender.EventSender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PurchaseTrackerImpl(
    private val eventSender: EventSender,
    private val coreRootFieldsEnricher: AuthEnricher,
    private val purchaseEnricher: PurchaseEnricher,
) : PurchaseTracker {

    override suspend fun trackPurchase(
        productName: String,
        productPrice: Double?,
        currency: String,
        productId: String,
        productData: Map<String, Any>?
    ) {
        val purchaseEvent = TrackingEvent.VisitorEvent.TrackPurchaseEvent(
            productName,
            productPrice,
            currency,
            productId,
            productData
        )
        // The event is initialized and then enriched (with the viewer's and app's fields, then the
        // last engagement and traffic sources) before it is sent, so the sender sees its final
        // fields.
        purchaseEvent.initialize(null)
        coreRootFieldsEnricher.enrich(purchaseEvent)
        purchaseEnricher.enrich(purchaseEvent)

        // Sending runs on the IO dispatcher rather than on the caller's dispatcher.
        withContext(Dispatchers.IO) {
            eventSender.sendEvents(purchaseEvent)
        }
    }
}
