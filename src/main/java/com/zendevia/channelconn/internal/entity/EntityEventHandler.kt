/*
 * Supplies the entity event and state flows, both built over the controller's shared message
 * processor. It also sends "interaction" messages and parses entity payloads into LivestreamEntity
 * values. Both constructor arguments must be LivestreamWebSocketControllerImpl instances, because
 * the code casts them. The companion's event-name lists and parseEntity are static, so mappers can
 * use them without a handler instance.
 */
package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity
import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.internal.ChannelStateListener
import com.zendevia.channelconn.internal.LivestreamWebSocketControllerImpl
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.NoConnection
import com.zendevia.channelconn.internal.SendErrorResult
import com.zendevia.channelconn.internal.SendSuccess
import com.zendevia.channelconn.internal.SendTimeoutResult
import com.zendevia.channelconn.poll.LivestreamPollTally
import java.util.LinkedHashMap

internal class EntityEventHandler(
    messageObservable: MessageObservable,
    private val messageSender: ChannelStateListener
) {

    val messageProcessor = (messageObservable as LivestreamWebSocketControllerImpl).messageProcessor

    val entityEventFlow = EntityEventFlow(messageProcessor, this)

    val entityStateFlow = EntityStateFlow(messageProcessor, this)


    suspend fun sendInteraction(
        interactionId: String,
        value: String,
        email: String? = null
    ): InteractionResult {

        // "email" is added only when non-null, so the payload never holds an email key with a null
        // value.
        val payload = mutableMapOf<String, Any?>(
            "interaction_id" to interactionId,
            "value" to value
        ).apply {
            email?.let {
                this["email"] = it
            }
        }

        val message = ChannelMessage(event="interaction", payload = payload.toMap(), status = null)

        // Each of the four send outcomes maps to one InteractionResult. Only the error case keeps
        // its cause.
        return when (val send = (messageSender as LivestreamWebSocketControllerImpl).sendMessage(message)) {
            is SendSuccess -> SuccessResult
            is NoConnection -> NoConnectionResult
            is SendTimeoutResult -> TimeOutResult
            is SendErrorResult -> UnknownError(send.cause)
        }
    }

    companion object {
        /**
         * "phx_reply" appears in both lists, so a reply can feed the highlight flow and the toggle
         * flow.
         */
        val highlightEvents = listOf("highlight_entity", "unhighlight_entity", "phx_reply")
        val toggleEvents = listOf("disable_entity", "enable_entity", "phx_reply")

        // Parses LivestreamEntity
        // from entity_id and entity_type (question, product, or poll with an optional tally)
        fun parseEntity(payload: Map<String, Any?>): LivestreamEntity? {
            // Both keys are hard-cast, so a missing id or type throws. A known key with an unknown
            // type value returns null instead.
            val id = payload["entity_id"] as String
            val type = payload["entity_type"] as String
            return when (type) {
                "question" -> LivestreamEntity.QuestionEntity(id)
                "poll" -> {
                    // A tally that is absent or not a map leaves the poll without a tally.
                    val tally = payload["tally"] as? Map<Any, Any>
                    LivestreamEntity.PollEntity(
                        id,
                        if (tally != null) {
                            val tallies = LinkedHashMap<String, Int>()
                            var totalVotes = 0
                            for (entry in tally.entries) {
                                val key = entry.key as String
                                // Any numeric type is accepted; for example, 2.0 becomes 2.
                                val value = (entry.value as Number).toInt()
                                // Example: a tally of {"a":3,"b":2,"total":5} gives tallies {a=3,
                                // b=2} in insertion order and totalVotes 5. Without "total",
                                // totalVotes stays 0.
                                if (key != "total") tallies[key] = value else totalVotes = value
                            }
                            LivestreamPollTally(tallies, totalVotes)
                        } else null
                    )
                }
                "product" -> LivestreamEntity.ProductEntity(id)
                else -> null
            }
        }

    }
}
