/*
 * Serves as the resumable frame for FeedRepositoryImpl.loadInitialFeed: on each resume
 * invokeSuspend saves the result in value, sets the sign bit of state and re-enters
 * loadInitialFeed with this object. The suppression permits extending the stdlib's internal
 * ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zendevia.feed.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.coroutines.Deferred

internal class NextPageContinuation(
val owner: FeedRepositoryImpl,
completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var source: FeedRepositoryImpl? = null
    var deferred: Deferred<*>? = null
    var value: Any? = null

    var state = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.value = result
        // Flag the label so the state machine reuses this continuation on resume
        this.state = this.state or Int.MIN_VALUE
        return owner.loadInitialFeed(this)
    }
}
