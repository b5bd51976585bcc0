package com.zendevia.player.common.widget.poll.domain.usecase

import com.zendevia.player.common.widget.poll.domain.PollEventsRepository

/** The poll to show, as the repository gives it. */
internal class ObservePollUseCase(
    private val pollEventsRepository: PollEventsRepository,
    private val feedElementId: String = "",
) {
    operator fun invoke() = pollEventsRepository.pollFlow
}
