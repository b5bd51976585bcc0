package com.zendevia.channelconn.product

import com.zendevia.channelconn.LivestreamEntity
import kotlinx.coroutines.flow.Flow

interface LivestreamProductDataSource {
    /** The products the host highlights or stops highlighting, one or several at a time. */
    val productHighlightEventFlow: Flow<LivestreamProductHighlightEvent>

    /** Each product the host disables (sold out: false) or enables again (true), and the disabled ones on joining. */
    val productStateEventFlow: Flow<Pair<LivestreamEntity.ProductEntity, Boolean>>

    /** The livestream's products each time the host changes them. */
    val productsUpdateEventFlow: Flow<List<LivestreamEntity.ProductEntity>>
}

sealed class LivestreamProductHighlightEvent {
    sealed class SingleEvent : LivestreamProductHighlightEvent() {
        data class Highlighted(val product: LivestreamEntity.ProductEntity) : SingleEvent()

        data class UnHighlighted(val product: LivestreamEntity.ProductEntity) : SingleEvent()
    }

    sealed class MultiEvent : LivestreamProductHighlightEvent() {
        data class Highlighted(val products: List<LivestreamEntity.ProductEntity>) : MultiEvent()

        data class UnHighlighted(val products: List<LivestreamEntity.ProductEntity>) : MultiEvent()
    }

    /** The products highlighted on joining. */
    data class ResetEvent(val products: List<LivestreamEntity.ProductEntity>) : LivestreamProductHighlightEvent()
}
