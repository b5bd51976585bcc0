package com.zendevia.common.livestream

import com.zendevia.common.product.Product

enum class LivestreamStatus {
    ACTIVE, PAUSED, IDLE, COMPLETED, REPLAY;

    companion object {
        @JvmField
        val LIVE = ACTIVE
    }
}

enum class LivestreamProvider { IVS, AGORA }

/** Which engine plays a livestream, with what a multi-host one joins. */
data class LivestreamProviderInfo(val name: LivestreamProvider, val payload: MultihostLivestreamProviderPayload?)

/** The channel a multi-host livestream's engine joins, with its token and the viewer's uid. */
data class MultihostLivestreamProviderPayload(val channelName: String?, val token: String?, val uid: Int?)

data class LivestreamReplay(val replayUrl: String?, val skipsTo: Int?)

data class LivestreamKeyMoment(val product: Product, val startOffset: Long?, val endOffset: Long?, val title: String?)
