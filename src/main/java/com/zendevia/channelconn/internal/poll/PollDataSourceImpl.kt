/*
 * Exposes poll streams and poll voting on top of the websocket message processor and the entity
 * event handler. The constructor builds three flows. Two of them read from the controller's
 * message processor, and the highlight flow reads from the entity event flow. Each flow is handed
 * this instance. Votes go through the entity handler, and its result types are translated into the
 * public poll result. The shared parsePoll turns a raw interaction map into a poll.
 */
package com.zendevia.channelconn.internal.poll

import com.zendevia.channelconn.internal.LivestreamWebSocketControllerImpl
import com.zendevia.channelconn.internal.MessageObservable
import com.zendevia.channelconn.internal.entity.EntityEventHandler
import com.zendevia.channelconn.internal.entity.NoConnectionResult
import com.zendevia.channelconn.internal.entity.SuccessResult
import com.zendevia.channelconn.internal.entity.TimeOutResult
import com.zendevia.channelconn.internal.entity.UnknownError
import com.zendevia.channelconn.poll.LivestreamPoll
import com.zendevia.channelconn.poll.LivestreamPollDataSource
import com.zendevia.channelconn.poll.LivestreamPollHighlightEvent
import com.zendevia.channelconn.poll.LivestreamPollInteractResult
import com.zendevia.channelconn.poll.LivestreamPollOption
import com.zendevia.channelconn.poll.LivestreamPollTally
import kotlinx.coroutines.flow.Flow

internal class PollDataSourceImpl(
    messageObservable: MessageObservable,
    livestreamEntityDataSource: EntityEventHandler,
) : LivestreamPollDataSource {
    private val entitySource = livestreamEntityDataSource

    override val newPollFlow: Flow<LivestreamPoll>
    override val initialPollsFlow: Flow<LivestreamPoll>
    override val pollHighlightEventFlow: Flow<LivestreamPollHighlightEvent>

    init {
        // This cast throws ClassCastException if any other MessageObservable implementation is
        // passed in.
        val messageProcessor = (messageObservable as LivestreamWebSocketControllerImpl).messageProcessor

        newPollFlow = NewPollFlow(messageProcessor, this)

        initialPollsFlow = InitialPollsFlow(messageProcessor, this)

        pollHighlightEventFlow = PollHighlightFlow(livestreamEntityDataSource.entityEventFlow, this)
    }

    override suspend fun pollInteract(
        pollId: String,
        optionId: String,
    ) = when (val result = entitySource.sendInteraction(pollId, optionId, null)) {
        is NoConnectionResult -> LivestreamPollInteractResult.Failure.NoConnection
        is TimeOutResult -> LivestreamPollInteractResult.Failure.TimeOut
        is SuccessResult -> LivestreamPollInteractResult.Success
        is UnknownError -> LivestreamPollInteractResult.Failure.UnknownError(result.cause)
    }

    companion object {
        internal fun parsePoll(map: Map<*, *>): LivestreamPoll? {
            // The cast throws if interaction_type is absent or not a String. A non-poll
            // interaction returns null instead.
            val isPoll = map["interaction_type"] as String == "poll"

            if (!isPoll) {
                return null
            }

            val id = map["id"] as String
            val prompt = map["prompt"] as String
            val options = map["options"] as List<Map<String, String>>
            val parsedOptions =
                options.map {
                    // Every option map must contain "text", otherwise the !! throws.
                    LivestreamPollOption(text = it["text"]!!)
                }
            val tally: Map<String, Number> = map["tally"] as Map<String, Number>
            // "total" is pulled out of the tally and the remaining keys become the per-option
            // counts. For example, {"total": 5.0, "a": 3.0, "b": 2.0} gives counts {a=3, b=2} with
            // total 5. A missing total becomes 0.
            val total = tally["total"]?.toInt() ?: 0

            val pollTallyOptions =
                tally.filterKeys { it != "total" }.mapValues {
                    it.value.toInt()
                }

            val parsedTally = LivestreamPollTally(pollTallyOptions, total)

            return LivestreamPoll(
                id = id,
                prompt = prompt,
                options = parsedOptions,
                tally = parsedTally,
            )
        }
    }
}
