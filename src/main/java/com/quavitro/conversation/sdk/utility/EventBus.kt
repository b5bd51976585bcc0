/*
 * Holds one process-wide shared flow for events of any type, the scope that collects them, and a
 * map from listener class name to that listener's collector jobs.
 */
package com.quavitro.conversation.sdk.utility

import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow

internal object EventBus {
    val subscriptions = LinkedHashMap<String, MutableList<Job>>()
    val jobs get() = subscriptions
    /**
     * With SupervisorJob, one failing collector does not cancel the others, and the handler logs
     * the exception instead.
     */
    val scope = CloseableCoroutineScope(
        SupervisorJob() +
                Dispatchers.IO +
                CoroutineExceptionHandler { _, exception ->
                    logWithException(
                        this,
                        Logger.Level.ERROR,
                        "Error in event bus coroutine scope",
                        exception
                    )
                }
    )

    /**
     * The flow keeps no replay, so an event emitted while nobody is collecting is lost.
     */
    val events = MutableSharedFlow<Any>()
    val sharedEvents = events

    suspend fun emitEvent(event: Any) {
        events.emit(event)
    }
}
