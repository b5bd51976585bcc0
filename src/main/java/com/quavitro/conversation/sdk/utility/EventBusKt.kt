/*
 * Sends events into EventBus and subscribes callbacks to them by type. The function on starts a
 * collector in EventBus.scope and records its job under the caller's class name. The function
 * cancelSubscriptions cancels and drops every job recorded under that name.
 */
package com.quavitro.conversation.sdk.utility

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

internal fun Any.sendEvent(event: Any) {
    logMessage(
        this,
        Logger.Level.VERBOSE,
        "Sending event $event from ${this::class.java.simpleName}"
    )
    QuaviTroSDK.eventBusScope {
        EventBus.emitEvent(event)
    }
}

/** [sendEvent] with the sender given first. */
@JvmName("sendEventFrom")
internal fun sendEvent(sender: Any, event: Any) = sender.sendEvent(event)

internal inline fun Any.cancelSubscriptions() {
    // Jobs are keyed by class name, so this also stops subscriptions made by other instances of
    // the same class.
    val targetEventListenerKey = this::class.java.name
    val subscriptions = EventBus.subscriptions[targetEventListenerKey]
    subscriptions?.forEach { it.cancel() }
    subscriptions?.clear()
    EventBus.subscriptions.remove(targetEventListenerKey)
}

internal inline fun <reified EventType : Any> Any.on(noinline block: (EventType) -> Unit) {
    val job = EventBus.scope.launch {
        // Each call starts a separate collector, so subscribing twice delivers every event twice.
        // The block runs on the IO dispatcher.
        EventBus.sharedEvents.filterIsInstance<EventType>().collect { block(it) }
    }
    // Jobs are kept per listener class so that cancelSubscriptions can stop them
    EventBus.subscriptions.getOrPut(this::class.java.name) { mutableListOf() }.add(job)
}
