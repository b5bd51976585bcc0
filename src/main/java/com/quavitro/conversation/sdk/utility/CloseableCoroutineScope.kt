package com.quavitro.conversation.sdk.utility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import java.io.Closeable
import kotlin.coroutines.CoroutineContext

/** This class allow you to create an easily closing [CoroutineScope]. */
internal class CloseableCoroutineScope(private val context: CoroutineContext) : Closeable, CoroutineScope {
    /** Close the [CloseableCoroutineScope] to cancel all running coroutine on her context. */
    override fun close() {
        // Only child coroutines are cancelled. The context's own Job stays active, so the scope
        // can still launch after close.
        context.cancelChildren()
    }

    /** Returns the context of this scope. That's mandatory. */
    override val coroutineContext: CoroutineContext
        get() = context
}
