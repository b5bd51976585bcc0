/*
 * Logs an EscalationDeclined event and reports it to the controller as a hang-up with reason
 * "declined", keyed by the event's correlationId.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.video.VideoEvent
import kotlinx.coroutines.flow.FlowCollector

internal class EscalationDeclinedHandler(
    private val controller: ConversationControllerImpl
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Throws for any other type, so this handler must sit behind the EscalationDeclined
        // filter.
        value as VideoEvent.EscalationDeclined
        controller.logWithException(Logger.Level.VERBOSE, "EscalationDeclined", null)
        controller.notifyHungUp(value.correlationId, "declined")
    }
}
