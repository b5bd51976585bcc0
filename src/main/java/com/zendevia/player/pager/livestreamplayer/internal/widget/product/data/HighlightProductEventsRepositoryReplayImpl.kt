/*
 * Derives a replay's highlighted product ids from the replay actions state, using whichever
 * products that state marks as highlighted at the current position.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product.data

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The products highlighted at a replay's position. */
internal class HighlightProductEventsRepositoryReplayImpl(
    livestreamReplayActionsRepository: LivestreamReplayActionsRepository,
) : HighlightProductEventsRepository {
    /**
     * Keeps the ids in the state's order and drops other highlighted entities, such as polls.
     * distinctUntilChanged holds back an emission when the position moves but the list stays the
     * same.
     */
    override val highlightedProductIds = livestreamReplayActionsRepository.state
        .map { state -> state.highlighted.filterIsInstance<LivestreamEntity.ProductEntity>().map { it.id } }
        .distinctUntilChanged()
}
