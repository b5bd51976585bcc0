package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.FlowCollector

// Maps channel messages to entity events:
// 1. "highlight_entity" -> highlighted entity or entities
// 2. "unhighlight_entity" -> unhighlighted entity or entities
// 3. "phx_reply" without error status -> reset with the currently highlighted entities
// Highlight and unhighlight may carry several entities at once.
internal class EntityEventMapper(
    private val downstream: FlowCollector<EntityMarker>,
    private val handler: EntityEventHandler
) : FlowCollector<ChannelMessage> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: ChannelMessage) {
        val messageEvents = EntityEventHandler.highlightEvents
        // Events not in highlightEvents are dropped before the when. Every listed event has its
        // own branch, so the else branch is never reached with the current list.
        val channelMessage = if (!messageEvents.contains(value.event)) null else when (value.event) {
            "highlight_entity" -> {
                val payload = value.payload["payload"] as? Map<String, Any?>
                // If the entity cannot be parsed then we discard the message
                if (payload == null) null else {
                    val entities = payload["entities"] as? List<Map<String, Any?>>
                    // Two or more entries become one grouped event. An absent list or a single
                    // entry falls back to reading entity_id and entity_type from the payload
                    // itself.
                    if (entities != null && entities.size > 1) HighlightedEvent(
                        entities.mapNotNull { EntityEventHandler.parseEntity(it) }
                            .toCollection(ArrayList())
                    ) else EntityEventHandler.parseEntity(payload)?.let { HighlightedEntityEvent(it) }
                }
            }

            "unhighlight_entity" -> {
                val payload = value.payload["payload"] as? Map<String, Any?>
                // If the entity cannot be parsed then we discard the message
                if (payload == null) null else {
                    val entities = payload["entities"] as? List<Map<String, Any?>>
                    if (entities != null && entities.size > 1)
                        UnhighlightedEvent(entities.mapNotNull { EntityEventHandler.parseEntity(it) }
                            .toCollection(ArrayList()))
                     else
                        EntityEventHandler.parseEntity(payload)?.let { UnHighlightedEntity(it) }
                }
            }

            "phx_reply" -> if (value.status != "error") {
                val highlightedEntities = value.payload["highlighted_entities"] as? List<Map<String, Any?>>
                // If the entity cannot be parsed then we discard the message
                if (highlightedEntities == null) null else {
                    // An empty or wholly unparseable list still emits a ResetEvent, with no
                    // entities.
                    val entityStates: ArrayList<LivestreamEntity> = highlightedEntities
                        .mapNotNull { EntityEventHandler.parseEntity(it) }
                        .toCollection(ArrayList())
                    ResetEvent(entityStates)
                }
            } else null
            else -> null
        }
        channelMessage?.let { downstream.emit(it) }
    }
}
