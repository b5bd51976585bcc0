package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages

import com.zendevia.common.livestream.LivestreamChatMessage
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.messages.LivestreamReplayMessagesApi
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.domain.MAX_CHAT_MESSAGES
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The chat of a livestream's replay: the messages written up to the replay's position (its actions' clock), and the one pinned. */
internal class LivestreamReplayMessagesRepository(
    private val api: LivestreamReplayMessagesApi,
    private val livestreamId: String,
    actionsRepository: LivestreamReplayActionsRepository,
) {
    /** The chat message pinned at the replay's position. */
    val pinnedMessage: Flow<String?> = actionsRepository.state.map { it.pinnedMessage }.distinctUntilChanged()

    private val cache = MutableStateFlow(emptyList<LivestreamChatMessage>())

    val messages: Flow<List<LivestreamChatMessage>> = combine(cache, actionsRepository.positionMillis) { all, at ->
        all.takeWhile { it.elapsedTime * 1000 <= at }.takeLast(MAX_CHAT_MESSAGES)
    }.distinctUntilChanged()

    suspend fun load() {
        cache.value = api.getMessages(livestreamId).sortedBy { it.elapsedTime }
    }
}
