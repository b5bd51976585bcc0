package com.zendevia.player.pager.livestreamplayer.internal.widget.poll.data

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.poll.LivestreamPoll
import com.zendevia.channelconn.poll.LivestreamPollDataSource
import com.zendevia.channelconn.poll.LivestreamPollHighlightEvent
import com.zendevia.channelconn.poll.LivestreamPollInteractResult
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.SendPollInteractionResult
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.storage.KeyValueStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.asFlow

/**
 * A replay's polls: the one highlighted at the replay's position, with the tally it had then. The
 * stream is over, so a vote is not counted; the viewer's choice is kept on the device, and shown
 * again when the replay is watched again.
 */
internal class PollEventsRepositoryReplayImpl(
    private val feedElementId: String,
    private val livestreamDetailsRepository: LivestreamDetailsRepository,
    private val pollInteractedDataStore: PollInteractedDataStore,
    livestreamReplayActionsRepository: LivestreamReplayActionsRepository,
    private val logger: LivestreamLogger,
) : PollEventsRepository(ReplayPollDataSource(livestreamReplayActionsRepository)) {
    override val pollFlow = super.pollFlow.map { state -> state?.copy(answer = state.answer ?: pollInteractedDataStore.answer(feedElementId, state.poll.id)) }

    override suspend fun pollInteract(id: String?, selectedOption: String?): SendPollInteractionResult {
        if (id != null && pollInteractedDataStore.answer(feedElementId, id) != null) return SendPollInteractionResult.AlreadyAnswered
        return super.pollInteract(id, selectedOption).also { result ->
            logger.d("${livestreamDetailsRepository.livestreamId} - replay poll $id answered $selectedOption: $result")
            if (result == SendPollInteractionResult.Success) pollInteractedDataStore.keep(feedElementId, id!!, selectedOption!!)
        }
    }
}

/** The viewer's answers to the polls of livestreams' replays, by livestream and poll. */
internal class PollInteractedDataStore(private val storage: KeyValueStorage) {
    fun answer(livestreamId: String, pollId: String): String? = storage.getString(key(livestreamId, pollId)).ifEmpty { null }

    fun keep(livestreamId: String, pollId: String, option: String) = storage.setValue(key(livestreamId, pollId), option)

    private fun key(livestreamId: String, pollId: String) = "replay_poll_${livestreamId}_$pollId"
}

/** A replay's polls as the channel would give them at the replay's position; votes are taken as given. */
private class ReplayPollDataSource(actions: LivestreamReplayActionsRepository) : LivestreamPollDataSource {
    override val newPollFlow: Flow<LivestreamPoll> = emptyFlow()

    @OptIn(kotlinx.coroutines.FlowPreview::class)
    override val initialPollsFlow: Flow<LivestreamPoll> = actions.state.flatMapConcat { it.polls.values.asFlow() }

    override val pollHighlightEventFlow = actions.state.map { state ->
        LivestreamPollHighlightEvent.ResetEvent(state.highlighted.filterIsInstance<LivestreamEntity.PollEntity>().lastOrNull())
    }

    override suspend fun pollInteract(pollId: String, optionId: String) = LivestreamPollInteractResult.Success
}
