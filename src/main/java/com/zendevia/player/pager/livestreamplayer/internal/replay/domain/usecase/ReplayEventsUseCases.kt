package com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase

import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** Loads a replay's actions and chat, then shows them at [invoke]'s position; false when they can't be had. */
internal class LoadReplayCachesUseCase(
    private val actionsRepository: LivestreamReplayActionsRepository,
    private val messagesRepository: LivestreamReplayMessagesRepository,
    private val resetReplayEventsToPositionUseCase: ResetReplayEventsToPositionUseCase,
) {
    suspend operator fun invoke(positionMillis: Long): Boolean = runCatching {
        actionsRepository.load()
        messagesRepository.load()
    }.isSuccess.also { resetReplayEventsToPositionUseCase(positionMillis) }
}

/** After a seek: the replay's actions and chat as they were at the new position. */
internal class ResetReplayEventsToPositionUseCase(
    private val actionsRepository: LivestreamReplayActionsRepository,
    private val messagesRepository: LivestreamReplayMessagesRepository,
) {
    operator fun invoke(positionMillis: Long) = actionsRepository.resetTo(positionMillis)
}

/**
 * Follows a playback that is at [positionMillis] now: while it plays, the replay's events move on
 * with the clock, a step each [STEP_MILLIS], until the caller is cancelled (the playback paused or
 * sought, or the screen gone).
 */
internal class ProceedReplayEventsPositionUseCase(
    private val repository: LivestreamReplayActionsRepository,
    private val timeHelper: TimeHelper,
    private val context: CoroutineContext,
) {
    suspend operator fun invoke(positionMillis: Long, isPlaying: Boolean) = withContext(context) {
        val start = timeHelper.currentTime()
        repository.proceedTo(positionMillis)
        while (isPlaying) {
            delay(STEP_MILLIS)
            repository.proceedTo(positionMillis + timeHelper.currentTime() - start)
        }
    }

    private companion object {
        const val STEP_MILLIS = 250L
    }
}
