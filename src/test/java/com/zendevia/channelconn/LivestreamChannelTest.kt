/*
 * Tests a livestream connector's data sources against a fake video commerce server, with each
 * viewer built as a dependency scope the way the player builds one. livestreamScope creates the
 * scope and at once subscribes to every data source flow, appending each value to that viewer's
 * list in seen. connect then opens the web socket. The server side acts through its livestream
 * handle: it pins, announces, highlights, changes status and records tallies and answers. sees
 * waits until a viewer's list holds a matching event, and every viewer is built with
 * livestreamScope before connect is called on it.
 */
package com.zendevia.channelconn

import com.alleren.host.JsHost
import com.alleren.host.VideoCommerceServer
import com.zendevia.channelconn.LivestreamEntity.PollEntity
import com.zendevia.channelconn.LivestreamEntity.ProductEntity
import com.zendevia.channelconn.LivestreamEntity.QuestionEntity
import com.zendevia.channelconn.announcement.LivestreamAnnouncementDataSource
import com.zendevia.channelconn.announcement.LivestreamAnnouncementEvent
import com.zendevia.channelconn.chat.LivestreamChatDataSource
import com.zendevia.channelconn.chat.LivestreamChatSendResult
import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.heart.LivestreamHeartEvent
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageDataSource
import com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent
import com.zendevia.channelconn.poll.LivestreamPoll
import com.zendevia.channelconn.poll.LivestreamPollDataSource
import com.zendevia.channelconn.poll.LivestreamPollHighlightEvent
import com.zendevia.channelconn.poll.LivestreamPollInteractResult
import com.zendevia.channelconn.poll.LivestreamPollOption
import com.zendevia.channelconn.poll.LivestreamPollTally
import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.channelconn.product.LivestreamProductHighlightEvent
import com.zendevia.channelconn.question.LivestreamQuestion
import com.zendevia.channelconn.question.LivestreamQuestionDataSource
import com.zendevia.channelconn.question.LivestreamQuestionHighlightEvent
import com.zendevia.channelconn.question.LivestreamQuestionInteractResult
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.status.LivestreamStatusEvent
import com.zendevia.channelconn.streamer.LivestreamStreamerDataSource
import com.zendevia.channelconn.streamer.LivestreamStreamerEvent
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent
import com.zendevia.common.livestream.LivestreamChatMessage
import com.zendevia.common.livestream.LivestreamStreamer
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.module.singleProvide
import com.zendevia.di.scope.DiScope
import com.zendevia.sdk.TorbeDexConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class LivestreamChannelTest {
    /**
     * Built fresh for each test. Its channels hold the livestreams that viewers connect to.
     */
    private val server = VideoCommerceServer()
    private val host = JsHost()
    /**
     * Collectors run on IO under a SupervisorJob, so one failing collector doesn't cancel the
     * others. down cancels them all.
     */
    private val collectors = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** What each viewer's data sources gave, in order, by viewer. */
    private val seen = mutableMapOf<DiScope, MutableList<Any>>()

    @After
    fun down() {
        // Stops every collector launched for this test's viewers.
        collectors.cancel()
        server.close()
    }

    @Test
    fun viewersJoinALivestreamChatVoteAnswerAndSeeWhatTheHostDoes() = runBlocking {
        // The pin, announcement and streamer exist before any viewer joins, so joiners receive
        // them as reset events carrying the current state.
        val live = server.channels.livestream("live-1").apply {
            pin("Welcome")
            announce("Free shipping")
            streamerJoins(7, "Host")
        }
        // collectEmail is true, so answering takes an email along with the answer, as
        // questionInteract below shows.
        val question = live.createQuestion("Your size?", collectEmail = true)
        init()
        // A viewer with no name yet is named by the server.
        val guest = livestreamScope("live-1")
        assertEquals(LivestreamWebSocketConnectResult.Success, guest.connect())
        // The username flow is collected with a label, so its value is matched as a string.
        guest.sees("username guest-1", LivestreamViewerCountEvent(1))
        val ada = livestreamScope("live-1")
        // The name is set before connect, and it comes back through the username flow.
        ada.get<LivestreamUsernameDataSource>().setUsername("Ada")
        assertEquals(LivestreamWebSocketConnectResult.Success, ada.connect())
        // Each expected item is looked for on its own anywhere in the list. This checks what
        // arrived, not the order it arrived in.
        ada.sees(
            "status active",
            LivestreamPinMessageEvent.ResetEvent(LivestreamPinMessageEvent.PinMessageEvent.Pinned("Welcome")),
            LivestreamAnnouncementEvent.ResetEvent(LivestreamAnnouncementEvent.AnnouncementEvent.Pin("Free shipping")),
            LivestreamStreamerEvent.ResetEvent(setOf(LivestreamStreamer(7, "Host"))),
            "username Ada", "chat enabled true", LivestreamViewerCountEvent(2),
            "initial question " + LivestreamQuestion(question, "Your size?", true),
        )
        // The guest's count rises to 2 when the second viewer joins.
        guest.sees(LivestreamViewerCountEvent(2))

        // The client picks the message id. Both viewers must see that id as a string, together
        // with the sender's name and the user type viewer.
        val messageId = UUID.randomUUID()
        assertEquals(LivestreamChatSendResult.Success, ada.get<LivestreamChatDataSource>().sendChatMessage(messageId, "Hi all"))
        for (viewer in listOf(ada, guest)) {
            viewer.sees { it is LivestreamChatMessage && it.id == messageId.toString() && it.username == "Ada" && it.userType == "viewer" && it.text == "Hi all" }
        }

        // A new poll reaches the viewer with zero counts for each option, then is highlighted with
        // the same empty tally.
        val poll = live.createPoll("Which colour?", "Red", "Blue")
        live.highlight("poll", poll)
        ada.sees(
            "new poll " + LivestreamPoll(poll, "Which colour?", listOf(LivestreamPollOption("Red"), LivestreamPollOption("Blue")), LivestreamPollTally(mapOf("Red" to 0, "Blue" to 0), 0)),
            LivestreamPollHighlightEvent.SingleEvent.Highlighted(PollEntity(poll, LivestreamPollTally(mapOf("Red" to 0, "Blue" to 0), 0))),
        )
        assertEquals(LivestreamPollInteractResult.Success, ada.get<LivestreamPollDataSource>().pollInteract(poll, "Red"))
        // An option the poll lacks is refused with the server's error text, and no vote is
        // counted, as the tallies below show.
        assertEquals(LivestreamPollInteractResult.Failure.UnknownError("no option Green"), ada.get<LivestreamPollDataSource>().pollInteract(poll, "Green"))
        // The guest's highlight now carries the one counted vote: Red 1, Blue 0, total 1.
        guest.sees(LivestreamPollHighlightEvent.SingleEvent.Highlighted(PollEntity(poll, LivestreamPollTally(mapOf("Red" to 1, "Blue" to 0), 1))))
        assertEquals(mapOf("Red" to 1, "Blue" to 0), live.tallies[poll])

        live.highlight("question", question)
        ada.sees(LivestreamQuestionHighlightEvent.SingleEvent.Highlighted(QuestionEntity(question)))
        // The server records both the answer and the email for this question.
        assertEquals(LivestreamQuestionInteractResult.Success, ada.get<LivestreamQuestionDataSource>().questionInteract(question, "M", "ada@example.com"))
        assertEquals(listOf("M" to "ada@example.com"), live.answers[question])
        // Highlighted together, the poll and the question each show.
        live.broadcast("highlight_entity", JSONObject().put("payload", JSONObject().put("entities", JSONArray(listOf("product" to "p-2", "poll" to poll, "question" to question)
            .map { (type, id) -> JSONObject().put("entity_type", type).put("entity_id", id) }))))
        // A combined highlight arrives as reset events, and the poll's reset carries no tally.
        ada.sees(LivestreamQuestionHighlightEvent.ResetEvent(QuestionEntity(question)), LivestreamPollHighlightEvent.ResetEvent(PollEntity(poll, null)))

        // Each host action below reaches the guest as an event, and all of them are checked
        // together afterwards.
        live.hearts(12)
        live.pin("Sale at 8")
        live.pin(null)
        live.announce(null)
        live.highlight("product", "p-1")
        live.unhighlight("product", "p-1")
        live.streamerJoins(8, "Guest host")
        live.streamerLeaves(7)
        // The collector maps Paused to the string status paused. The return to active after a
        // pause arrives as Resume.
        live.changeStatus("paused")
        live.changeStatus("active")
        // Completion carries the replay address and the number given here, and the expected event
        // holds both unchanged.
        live.changeStatus("completed", "https://replays.example/live-1.m3u8", 30)
        guest.sees(
            LivestreamHeartEvent(12),
            LivestreamPinMessageEvent.PinMessageEvent.Pinned("Sale at 8"),
            LivestreamPinMessageEvent.PinMessageEvent.Unpinned,
            LivestreamAnnouncementEvent.AnnouncementEvent.Unpin,
            LivestreamProductHighlightEvent.SingleEvent.Highlighted(ProductEntity("p-1")),
            LivestreamProductHighlightEvent.SingleEvent.UnHighlighted(ProductEntity("p-1")),
            LivestreamStreamerEvent.StreamerEvent.Join(LivestreamStreamer(8, "Guest host")),
            LivestreamStreamerEvent.StreamerEvent.Leave(LivestreamStreamer(7, "Host")),
            "status paused",
            LivestreamStatusEvent.Resume,
            LivestreamStatusEvent.CompleteLivestream("https://replays.example/live-1.m3u8", 30),
        )

        // Ada leaves: the guest is told, and Ada can send nothing more.
        assertEquals(LivestreamWebSocketDisconnectResult.Success, ada.get<LivestreamWebSocketController>().disconnect())
        // The guest's count drops back to 1 after the disconnect.
        guest.sees(LivestreamViewerCountEvent(1))
        // After the disconnect, both sending and a second disconnect report NoConnection.
        assertEquals(LivestreamChatSendResult.Failure.NoConnection, ada.get<LivestreamChatDataSource>().sendChatMessage(UUID.randomUUID(), "Bye"))
        assertEquals(LivestreamWebSocketDisconnectResult.Failure.NoConnection, ada.get<LivestreamWebSocketController>().disconnect())
    }

    @Test
    fun aConnectionIsRejectedForAnUnknownLivestreamAndFailsWithoutTheBackendAndAClosedChatRefusesMessages() = runBlocking {
        // Chat is turned off on the server before anyone connects.
        server.channels.livestream("live-2").chatEnabled = false
        init()
        val rejected = livestreamScope("live-nowhere").connect()
        // A livestream the server doesn't know is refused, with a reason naming live_stream:
        // followed by the id.
        assertEquals(LivestreamWebSocketConnectResult.Failure.ConnectionRejected("no livestream at live_stream:live-nowhere"), rejected)

        val viewer = livestreamScope("live-2")
        assertEquals(LivestreamWebSocketConnectResult.Success, viewer.connect())
        // A second connect on a scope that is already connected also reports Success.
        assertEquals(LivestreamWebSocketConnectResult.Success, viewer.connect())
        // The chat flow reports the closed chat as chat enabled false.
        viewer.sees("chat enabled false")
        assertEquals(
            LivestreamChatSendResult.Failure.UnknownError("The chat is closed"),
            viewer.get<LivestreamChatDataSource>().sendChatMessage(UUID.randomUUID(), "Hello?"),
        )

        // The socket URL is pointed at an unreachable host, and init runs again before a new scope
        // is built. Connecting then fails with NoConnectionError.
        TorbeDexConfig.webSocketUrl = "ws://socket.zendevia.invalid/socket"
        init()
        assertEquals(LivestreamWebSocketConnectResult.Failure.NoConnectionError, livestreamScope("live-2").connect())
    }

    private fun init() {
        // init answers through the host's results list, so a new entry means the call completed.
        // It is called with an empty options map.
        val before = host.results.size
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(org.json.JSONObject()))
        until { host.results.size > before }
    }

    /** A livestream's scope as the player builds it (a feed element's id and the embed's), with what each data source gives collected. */
    private fun livestreamScope(livestreamId: String): DiScope {
        // Provides the livestream id as feedElementId and a fresh random embedInstanceId, then
        // adds the connector's scoped module, whose data sources are looked up below.
        val viewer = scope {
            module {
                singleProvide<String>("feedElementId") { livestreamId }
                singleProvide<String>("embedInstanceId") { UUID.randomUUID().toString() }
            }
            module(channelConnectorScopedModule)
        }
        // A synchronized list, because collectors on IO threads append to it while sees reads it
        // on the test thread.
        val events = Collections.synchronizedList(mutableListOf<Any>())
        seen[viewer] = events
        // UNDISPATCHED runs each collector on the calling thread up to its first suspension, so it
        // has started collecting before livestreamScope returns.
        fun collect(flow: Flow<Any>, label: String? = null) = collectors.launch(start = CoroutineStart.UNDISPATCHED) {
            // With a label, a value is stored as a string such as username guest-1. Without one,
            // the value itself is stored.
            flow.collect { events += if (label == null) it else "$label $it" }
        }
        viewer.get<LivestreamChatDataSource>().run {
            collect(chatEventFlow)
            collect(chatEnabledFlow, "chat enabled")
        }
        viewer.get<LivestreamPollDataSource>().run {
            collect(newPollFlow, "new poll")
            collect(pollHighlightEventFlow)
        }
        viewer.get<LivestreamQuestionDataSource>().run {
            collect(initialQuestionsFlow, "initial question")
            collect(questionHighlightEventFlow)
        }
        collect(viewer.get<LivestreamHeartDataSource>().heartEventFlow)
        collect(viewer.get<LivestreamPinMessageDataSource>().pinMessageEventFlow)
        collect(viewer.get<LivestreamAnnouncementDataSource>().announcementEventFlow)
        collect(viewer.get<LivestreamProductDataSource>().productHighlightEventFlow)
        collect(viewer.get<LivestreamStreamerDataSource>().streamerEventFlow)
        // Status events get their own collector. Activated and Paused become fixed strings, so
        // they match without comparing their contents, and every other status is kept as the
        // value.
        collectors.launch(start = CoroutineStart.UNDISPATCHED) {
            viewer.get<LivestreamStatusDataSource>().statusEventFlow.collect {
                events += when (it) {
                    is LivestreamStatusEvent.Activated -> "status active"
                    is LivestreamStatusEvent.Paused -> "status paused"
                    else -> it
                }
            }
        }
        collect(viewer.get<LivestreamUsernameDataSource>().usernameFlow, "username")
        collect(viewer.get<LivestreamViewerCountDataSource>().viewerCountEventFlow)
        return viewer
    }

    /**
     * Looks up T in the scope with empty parameters. The !! fails the test if nothing is bound.
     */
    private inline fun <reified T> DiScope.get(): T = provide(createKey<T>(), ParametersHolder())!!

    private suspend fun DiScope.connect() = get<LivestreamWebSocketController>().connect()

    /**
     * Waits for each expected value separately, by equality. One stored event can satisfy several
     * expectations.
     */
    private fun DiScope.sees(vararg expected: Any) = expected.forEach { event -> sees { it == event } }

    private fun DiScope.sees(event: (Any) -> Boolean) {
        val events = seen.getValue(this)
        // Holds the list's lock while scanning, as iteration over a synchronized list requires. On
        // failure, the message prints everything this viewer saw.
        until({ "seen: $events" }) { synchronized(events) { events.any(event) } }
    }

    private fun until(what: () -> String = { "" }, condition: () -> Boolean) {
        // Up to 250 tries with settle(20) between them, giving 250 × 20 = 5000 units of host time.
        repeat(250) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached ${what()}")
    }
}
