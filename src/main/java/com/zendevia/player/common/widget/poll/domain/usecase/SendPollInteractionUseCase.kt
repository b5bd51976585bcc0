/*
 * Sends a poll answer through the repository and maps the repository's three outcomes onto this
 * class's own Result. It logs the attempt, and any failure, with the feed element id.
 */
package com.zendevia.player.common.widget.poll.domain.usecase

import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.common.widget.poll.domain.SendPollInteractionResult

internal class SendPollInteractionUseCase(
    private val feedElementId: String,
    private val pollEventsRepository: PollEventsRepository,
    private val logger: PlayerLogger
) {

    /**
     * Callers see only these three cases; Failed keeps the repository's cause, which may be null.
     */
    sealed interface Result {
        object Success : Result
        object AlreadyAnswered : Result
        data class Failed(val cause: String?) : Result
    }

    suspend operator fun invoke(id: String?, selectedOption: String?): Result {
        logger.d("$feedElementId - Sending poll interaction - id: $id - selected option: $selectedOption")
        // id and selectedOption are passed on unchanged even when null, and only the Failed branch
        // logs an error.
        return when (val result = pollEventsRepository.pollInteract(id = id, selectedOption = selectedOption)) {
            is SendPollInteractionResult.Success -> Result.Success
            is SendPollInteractionResult.AlreadyAnswered -> Result.AlreadyAnswered
            is SendPollInteractionResult.Failed -> {
                logger.e("$feedElementId - Error sending poll interaction - ${result.cause}")
                Result.Failed(cause = result.cause)
            }
        }
    }
}
