package com.zendevia.datatracking.internal.common

import com.zendevia.datatracking.internal.request.EventRequest

/**
 * Default request lambda that doesn't change anything in [EventRequest]
 */
internal class DefaultRequestLambda : (EventRequest) -> Unit {
    override fun invoke(request: EventRequest): Unit = Unit

    companion object {
        /**
         * Shared stateless instance, used as the default argument of addRequest so no new lambda
         * is allocated per call.
         */
        val instance = DefaultRequestLambda()
    }
}
