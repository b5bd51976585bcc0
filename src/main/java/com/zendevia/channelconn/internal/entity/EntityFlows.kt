package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** What the host highlights and stops highlighting, and the highlights on joining. */
internal fun EntityEventFlow(upstream: Flow<ChannelMessage>, handler: EntityEventHandler): Flow<EntityMarker> =
    flow { upstream.collect(EntityEventMapper(this, handler)) }

/**
 * Each entity the host disables or enables again (a product sold out, say), with whether it is
 * enabled; on joining, the disabled ones.
 */
@Suppress("UNCHECKED_CAST")
internal fun EntityStateFlow(upstream: Flow<ChannelMessage>, handler: EntityEventHandler): Flow<Pair<LivestreamEntity, Boolean>> = flow {
    upstream.collect { message ->
        if (message.event !in EntityEventHandler.toggleEvents) return@collect
        val entities = when (message.event) {
            "phx_reply" -> if (message.status == "error") null else message.payload["disabled_entities"] as? List<Map<String, Any?>>
            else -> listOfNotNull(message.payload["payload"] as? Map<String, Any?>)
        }
        entities?.forEach { payload ->
            EntityEventHandler.parseEntity(payload)?.let { emit(it to (message.event == "enable_entity")) }
        }
    }
}
