// A livestream's viewer for the example, outside the player screen (whose live page joins the
// channel itself): it joins a livestream's channel as the live page's scope does
// (channelConnectorScopedModule under the livestream's id), prints what each of the channel's data
// sources gives, and chats, votes and answers through them. `host` does the host's side on the stand-in server (LivestreamChannels):
// one of its livestream's methods, by name, with JSON arguments.
package com.alleren.host

import com.facebook.react.bridge.ReadableArray
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.announcement.LivestreamAnnouncementDataSource
import com.zendevia.channelconn.channelConnectorScopedModule
import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.poll.LivestreamPoll
import com.zendevia.channelconn.poll.LivestreamPollDataSource
import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.channelconn.question.LivestreamQuestion
import com.zendevia.channelconn.question.LivestreamQuestionDataSource
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.module.singleProvide
import com.zendevia.di.scope.DiScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.UUID

/**
 * join builds a DI scope giving the livestream's id as feedElementId, a random embedInstanceId and
 * the channel connector module, and keeps it in viewer. Its collectors start undispatched on an IO
 * supervisor scope before connect, and they keep the latest poll and question. chat, vote and
 * answer block on the kept scope, so join must come first, and vote or answer also need a poll or
 * question already seen. leave disconnects and cancels the collectors. host picks the livestream's
 * first method with that name and converts each JSON argument by parameter type, with an array
 * parameter taking all the remaining strings.
 */
object LivestreamViewer {
    private var viewer: DiScope? = null
    private var collector: CoroutineScope? = null
    private var poll: LivestreamPoll? = null
    private var question: LivestreamQuestion? = null

    /** Joins the livestream's channel under [username] (none when empty). */
    @JvmStatic
    fun join(livestreamId: String, username: String) {
        val joining = scope {
            module {
                singleProvide<String>("feedElementId") { livestreamId }
                singleProvide<String>("embedInstanceId") { UUID.randomUUID().toString() }
            }
            module(channelConnectorScopedModule)
        }
        viewer = joining
        joining.get<LivestreamUsernameDataSource>().setUsername(username)
        val polls = joining.get<LivestreamPollDataSource>()
        val questions = joining.get<LivestreamQuestionDataSource>()
        val chat = joining.get<LivestreamChatDataSource>()
        val flows: List<Flow<Any>> = listOf(
            chat.chatEnabledFlow, chat.chatEventFlow, polls.pollHighlightEventFlow, questions.questionHighlightEventFlow,
            joining.get<LivestreamHeartDataSource>().heartEventFlow, joining.get<LivestreamPinMessageDataSource>().pinMessageEventFlow,
            joining.get<LivestreamAnnouncementDataSource>().announcementEventFlow, joining.get<LivestreamProductDataSource>().productHighlightEventFlow,
            joining.get<LivestreamStreamerDataSource>().streamerEventFlow, joining.get<LivestreamStatusDataSource>().statusEventFlow,
            joining.get<LivestreamUsernameDataSource>().usernameFlow, joining.get<LivestreamViewerCountDataSource>().viewerCountEventFlow,
        )
        collector = CoroutineScope(SupervisorJob() + Dispatchers.IO).apply {
            launch(start = CoroutineStart.UNDISPATCHED) { merge(polls.newPollFlow, polls.initialPollsFlow).collect { poll = it; println("livestream poll $it") } }
            launch(start = CoroutineStart.UNDISPATCHED) { merge(questions.newQuestionFlow, questions.initialQuestionsFlow).collect { question = it; println("livestream question $it") } }
            launch(start = CoroutineStart.UNDISPATCHED) { merge(*flows.toTypedArray()).collect { println("livestream $it") } }
        }
        println("livestream connect " + runBlocking { joining.get<LivestreamWebSocketController>().connect() })
    }

    @JvmStatic
    fun chat(text: String) = println("livestream chat sent " + runBlocking { viewer!!.get<LivestreamChatDataSource>().sendChatMessage(UUID.randomUUID(), text) })

    /** Votes for an option of the last poll seen. */
    @JvmStatic
    fun vote(option: String) = println("livestream vote " + runBlocking { viewer!!.get<LivestreamPollDataSource>().pollInteract(poll!!.id, option) })

    /** Answers the last question seen. */
    @JvmStatic
    fun answer(text: String, email: String) =
        println("livestream answer " + runBlocking { viewer!!.get<LivestreamQuestionDataSource>().questionInteract(question!!.id, text, email) })

    @JvmStatic
    fun leave() {
        println("livestream disconnect " + viewer!!.get<LivestreamWebSocketController>().disconnect())
        collector?.cancel()
    }

    /** Runs the host's [action] (a method of LivestreamChannels.Livestream) on a livestream of the running stand-in. */
    @JvmStatic
    fun host(livestreamId: String, action: String, args: ReadableArray) {
        val livestream = LivestreamChannels.running!!.livestream(livestreamId)
        val method = livestream.javaClass.methods.first { it.name == action }
        val values = method.parameterTypes.mapIndexed { i, type ->
            when {
                type.isArray -> Array(args.size() - i) { args.getString(i + it) }
                args.isNull(i) -> null
                type == Int::class.javaPrimitiveType -> args.getInt(i)
                type == Boolean::class.javaPrimitiveType -> args.getBoolean(i)
                else -> args.getString(i)
            }
        }
        method.invoke(livestream, *values.toTypedArray())
    }

    private inline fun <reified T> DiScope.get(): T = provide(createKey<T>(), ParametersHolder())!!
}
