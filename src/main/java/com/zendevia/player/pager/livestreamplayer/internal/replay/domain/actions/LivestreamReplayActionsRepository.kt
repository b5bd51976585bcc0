package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.entity.EntityEventHandler
import com.zendevia.channelconn.internal.poll.PollDataSourceImpl
import com.zendevia.channelconn.poll.LivestreamPoll
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayAction
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayActionsApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The host's actions of a livestream's replay and the replay's position: what they show at that
 * position (the polls created so far, what is highlighted, pinned and announced). The position is
 * the replay's clock, which its chat follows too.
 */
internal class LivestreamReplayActionsRepository(private val api: LivestreamReplayActionsApi, private val livestreamId: String) {
    private val actions = MutableStateFlow(emptyList<LivestreamReplayAction>())
    private val position = MutableStateFlow(0L)

    val positionMillis: StateFlow<Long> = position

    val state: Flow<LivestreamReplayState> = combine(actions, position) { all, at ->
        all.takeWhile { it.elapsedMillis <= at }.fold(LivestreamReplayState(), LivestreamReplayState::apply)
    }.distinctUntilChanged()

    suspend fun load() {
        actions.value = api.getActions(livestreamId).sortedBy { it.elapsedMillis }
    }

    /** Moves on to [positionMillis] as the replay plays; a position behind the current one is a seek's, see [resetTo]. */
    fun proceedTo(positionMillis: Long) {
        position.value = maxOf(position.value, positionMillis)
    }

    fun resetTo(positionMillis: Long) {
        position.value = positionMillis
    }
}

/** What a livestream showed at a moment. */
internal data class LivestreamReplayState(
    val polls: Map<String, LivestreamPoll> = emptyMap(),
    val highlighted: List<LivestreamEntity> = emptyList(),
    val pinnedMessage: String? = null,
    val announcement: String? = null,
) {
    @Suppress("UNCHECKED_CAST")
    fun apply(action: LivestreamReplayAction): LivestreamReplayState {
        val entity = (action.payload["payload"] as? Map<String, Any?>)?.takeIf { "entity_id" in it }?.let(EntityEventHandler::parseEntity)
        return when (action.event) {
            "create_interaction" -> (action.payload["interaction"] as? Map<*, *>)?.let(PollDataSourceImpl::parsePoll)
                ?.let { copy(polls = polls + (it.id to it)) } ?: this
            "highlight_entity" -> entity?.let { shown -> copy(highlighted = highlighted.filterNot { it.id == shown.id } + shown) } ?: this
            "unhighlight_entity" -> entity?.let { hidden -> copy(highlighted = highlighted.filterNot { it.id == hidden.id }) } ?: this
            "pin_message" -> copy(pinnedMessage = (action.payload["payload"] as? Map<*, *>)?.get("text") as? String)
            "unpin_message" -> copy(pinnedMessage = null)
            "update_announcement" -> copy(announcement = action.payload["announcement"] as? String)
            else -> this
        }
    }
}
