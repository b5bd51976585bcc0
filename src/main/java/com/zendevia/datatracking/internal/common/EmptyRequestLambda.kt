package com.zendevia.datatracking.internal.common

import com.zendevia.datatracking.internal.request.BaseNabooEventRequest

/**
 * An empty implementation of a function that takes an [BaseNabooEventRequest] as input and does nothing.
 */
internal class EmptyRequestLambda : (BaseNabooEventRequest) -> Unit {
    /**
     * Stateless, so the single shared instance can serve every caller that needs a no-op callback.
     */
    override fun invoke(request: BaseNabooEventRequest): Unit = Unit

    companion object {
        /**
         * A singleton instance of the EmptyRequestLambda class.
         */
        val instance = EmptyRequestLambda()
    }
}
