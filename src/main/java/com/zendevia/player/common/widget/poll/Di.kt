/*
 * Builds the DI scope for one poll widget: it holds the permanence flag passed in and wires two
 * use cases and the PollViewModel on top of it.
 */
package com.zendevia.player.common.widget.poll

import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.player.common.widget.poll.domain.usecase.SendPollInteractionUseCase
import com.zendevia.player.common.widget.poll.presentation.PollViewModel

internal const val IS_POLL_PERMANENT_QUALIFIER = "isPollPermanent"

internal val pollFeatureModule: DiModule = module {
}

internal fun pollFeatureScope(isPermanent: Boolean): DiScope = scope {
    module {
        // Declared as a single, so every lookup in this scope returns the isPermanent value given
        // to pollFeatureScope.
        single<Boolean>(IS_POLL_PERMANENT_QUALIFIER) {
            isPermanent
        }
        // Both use cases are factories, so each request builds a new one. They get feedElementId
        // through its string qualifier, so that binding must be resolvable from this scope.
        factory<ObservePollUseCase> {
            ObservePollUseCase(
                feedElementId = get("feedElementId"),
                pollEventsRepository = get()
            )
        }
        factory<SendPollInteractionUseCase> {
            SendPollInteractionUseCase(
                feedElementId = get("feedElementId"),
                pollEventsRepository = get(),
                logger = get()
            )
        }
        viewModel<PollViewModel> {
            PollViewModel(
                isPollPermanent = get(IS_POLL_PERMANENT_QUALIFIER),
                observePollUseCase = get(),
                sendPollInteractionUseCase = get()
            )
        }
    }
}
