/*
 * Translates entity highlight markers into poll highlight events. Because the when covers every
 * marker type as an expression, each marker produces exactly one downstream emission, even when no
 * poll is involved. Single highlight changes on poll entities become Highlighted or UnHighlighted.
 * A change on a non-poll entity, or a bulk reset, becomes a ResetEvent holding the first poll
 * found, or null.
 */
package com.zendevia.channelconn.internal.poll

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.entity.EntityMarker
import com.zendevia.channelconn.internal.entity.HighlightedEntityEvent
import com.zendevia.channelconn.internal.entity.HighlightedEvent
import com.zendevia.channelconn.internal.entity.UnHighlightedEntity
import com.zendevia.channelconn.internal.entity.UnhighlightedEvent
import com.zendevia.channelconn.internal.entity.ResetEvent as EntityResetEvent
import com.zendevia.channelconn.poll.LivestreamPollHighlightEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PollHighlightCollector(
    private val downstream: FlowCollector<LivestreamPollHighlightEvent>,
    private val source: PollDataSourceImpl,
) : FlowCollector<EntityMarker> {
    @Suppress("kotlin:S6611")
    override suspend fun emit(value: EntityMarker) {
        val event =
            when (value) {
                is HighlightedEntityEvent -> {
                    // check if it is poll type
                    if (value.entity is LivestreamEntity.PollEntity) {
                        LivestreamPollHighlightEvent.SingleEvent.Highlighted(value.entity as LivestreamEntity.PollEntity)
                    } else {
                        // A non-poll highlight still emits ResetEvent(null), so a consumer treats
                        // it as "no poll highlighted" rather than ignoring it.
                        LivestreamPollHighlightEvent.ResetEvent(null)
                    }
                }
                is UnHighlightedEntity -> {
                    if (value.entity is LivestreamEntity.PollEntity) {
                        LivestreamPollHighlightEvent.SingleEvent.UnHighlighted(value.entity as LivestreamEntity.PollEntity)
                    } else {
                        LivestreamPollHighlightEvent.ResetEvent(null)
                    }
                }
                is EntityResetEvent -> {
                    // Only the first poll counts. For example, highlightedEntities [X, pollA,
                    // pollB], where X is not a poll, yields ResetEvent(pollA). A list with no poll
                    // yields ResetEvent(null).
                    val firstPoll =
                        value.highlightedEntities.firstOrNull {
                            it is LivestreamEntity.PollEntity
                        }

                    LivestreamPollHighlightEvent.ResetEvent(firstPoll as? LivestreamEntity.PollEntity)
                }

                is HighlightedEvent -> {
                    // The first highlighted poll, as for a reset; an UnhighlightedEvent maps to
                    // ResetEvent(null).
                    LivestreamPollHighlightEvent.ResetEvent(value.entities.firstOrNull {
                        it is LivestreamEntity.PollEntity
                    } as? LivestreamEntity.PollEntity)
                }

                is UnhighlightedEvent -> {
                    LivestreamPollHighlightEvent.ResetEvent(null)
                }
            }

        // Unlike the message collectors, nothing is filtered here. Every incoming marker is
        // forwarded as some event.
        downstream.emit(event)
    }
}
