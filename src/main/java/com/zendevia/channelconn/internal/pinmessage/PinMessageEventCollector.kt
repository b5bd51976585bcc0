/*
 * Converts channel messages into pin-message events and forwards them downstream. A live
 * "pin_message" becomes Pinned, and "unpin_message" becomes Unpinned. A "phx_reply" carrying a
 * pinned_message key becomes a ResetEvent that restates the current pin state. Any other message
 * is dropped.
 */
package com.zendevia.channelconn.internal.pinmessage

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent.PinMessageEvent.Pinned as PinnedEvent
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent.PinMessageEvent.Unpinned as UnpinnedEvent
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent.ResetEvent
import kotlinx.coroutines.flow.FlowCollector

internal class PinMessageEventCollector(
    private val downstream: FlowCollector<LivestreamPinMessageEvent>,
    private val filter: PinMessageFilter,
) : FlowCollector<ChannelMessage> {
    @Suppress("complexity:CyclomaticComplexMethod", "NestedBlockDepth")
    override suspend fun emit(value: ChannelMessage) {
        val output =
            when {
                PinMessageFilter.types.contains(value.event) -> {
                    when (value.event) {
                        "pin_message" -> {
                            // Both casts throw if the nested payload or its text is missing or of
                            // another type. Unlike the reply branch below, nothing here falls
                            // back.
                            val payload = value.payload["payload"] as Map<*, *>
                            val text = payload["text"] as String
                            PinnedEvent(text)
                        }
                        "unpin_message" -> {
                            UnpinnedEvent
                        }
                        "phx_reply" -> {
                            // Check we have a status and its okay and payload keys has pinned_message
                            if (value.status != "error" && value.payload.keys.contains("pinned_message")) {
                                val pinnedMessage = value.payload["pinned_message"] as? Map<*, *>
                                val pinnedMessageText = pinnedMessage?.get("text") as? String
                                // A null or malformed pinned_message falls back to Unpinned. For
                                // example, {"pinned_message": null} gives ResetEvent(Unpinned),
                                // while {"pinned_message": {"text": "Hi"}} gives
                                // ResetEvent(Pinned("Hi")).
                                val message =
                                    pinnedMessageText?.let { PinnedEvent(pinnedMessageText) } ?: UnpinnedEvent
                                ResetEvent(message)
                            } else {
                                null
                            }
                        }
                        else -> null
                    }
                }
                else -> null
            }
        output?.let { downstream.emit(output) }
    }
}
