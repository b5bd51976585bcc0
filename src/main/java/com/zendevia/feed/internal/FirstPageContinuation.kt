/*
 * Acts as the resumable frame for FeedRepositoryImpl.refreshFeed: each time a suspension
 * completes, invokeSuspend stores the result, marks state and calls refreshFeed again with this
 * same object. The file-level suppression lets it extend the stdlib's internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zendevia.feed.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.coroutines.Deferred

internal class FirstPageContinuation(
    val owner: FeedRepositoryImpl,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var source: FeedRepositoryImpl? = null
    var firstDeferred: Deferred<*>? = null
    var secondDeferred: Deferred<*>? = null

    var firstValue: Any? = null

    var value: Any? = null

    var state = 0
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.value = result
        // Flag the label so the state machine reuses this continuation on resume
        this.state = this.state or Int.MIN_VALUE
        return owner.refreshFeed(this)
    }
}
