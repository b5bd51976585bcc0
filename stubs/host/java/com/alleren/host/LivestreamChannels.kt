// Stand-in for the video commerce backend's socket server (part of VideoCommerceServer): the
// livestreams' interaction channels, spoken in Phoenix v2 frames [join_ref, ref, topic, event,
// payload] over a websocket on 127.0.0.1 at a free port (OkHttp's mockwebserver does the upgrade).
// A viewer joins "live_stream:<id>" of a livestream it holds and gets its state in the reply; the
// viewers' chat messages are relayed to every viewer of the channel, poll votes are counted and
// question answers kept; the host's side (polls and questions, highlights, pins, announcements,
// hearts, streamers, status) is done by calling its methods, and each viewer who joins or leaves
// changes the viewer count that all are sent. What the host did and the chat are kept with the
// second of the stream they came at, for the replay. A livestream is also the channel that multi-host
// engines join (ShadowRtcEngineImpl): its streamers' comings and goings, video and speech reach them.
package com.alleren.host

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class LivestreamChannels : AutoCloseable {
    private val server = MockWebServer()
    private var guests = 0

    /** The livestreams that can be joined, by id. */
    val livestreams = mutableMapOf<String, Livestream>()

    /** What the host's side can do on a livestream, and what its channel keeps. */
    inner class Livestream(val id: String) {
        /** "active", "paused", "idle" or "completed". */
        var status = "active"
        var chatEnabled = true
        var pinnedMessage: String? = null
        var announcement: String? = null
        /** When the stream started; a test moves it back to let time pass in the stream. */
        var startedAt = System.currentTimeMillis()
        val viewers = mutableListOf<Viewer>()
        val chat = mutableListOf<JSONObject>()
        val interactions = mutableListOf<JSONObject>()
        val highlighted = mutableListOf<JSONObject>()
        val streamers = mutableListOf<JSONObject>()

        /** What the host did, for the replay: each message it sent to the viewers, at its second of the stream. */
        val actions = mutableListOf<JSONObject>()

        /** The votes of each poll, by option text. */
        val tallies = mutableMapOf<String, MutableMap<String, Int>>()

        /** The answers of each question: its value, and the email when one was given. */
        val answers = mutableMapOf<String, MutableList<Pair<String, String?>>>()

        fun createPoll(prompt: String, vararg options: String): String = synchronized(this@LivestreamChannels) {
            val id = UUID.randomUUID().toString()
            tallies[id] = options.associateWith { 0 }.toMutableMap()
            interaction(JSONObject().put("interaction_type", "poll").put("id", id).put("prompt", prompt)
                .put("options", JSONArray(options.map { JSONObject().put("text", it) })).put("tally", tally(id)))
            id
        }

        fun createQuestion(prompt: String, collectEmail: Boolean): String = synchronized(this@LivestreamChannels) {
            val id = UUID.randomUUID().toString()
            answers[id] = mutableListOf()
            interaction(JSONObject().put("interaction_type", "question").put("id", id).put("prompt", prompt)
                .put("collect_email", if (collectEmail) "required" else "none"))
            id
        }

        /** Shows an entity ("poll", "question" or "product") on the viewers' screens. */
        fun highlight(type: String, id: String) = synchronized(this@LivestreamChannels) {
            highlighted.removeAll { it.getString("entity_id") == id }
            highlighted += entity(type, id)
            broadcast("highlight_entity", JSONObject().put("payload", entity(type, id)))
        }

        fun unhighlight(type: String, id: String) = synchronized(this@LivestreamChannels) {
            highlighted.removeAll { it.getString("entity_id") == id }
            broadcast("unhighlight_entity", JSONObject().put("payload", entity(type, id)))
        }

        /** Pins a chat message, or unpins it with null. */
        fun pin(text: String?) = synchronized(this@LivestreamChannels) {
            pinnedMessage = text
            if (text == null) broadcast("unpin_message", JSONObject())
            else broadcast("pin_message", JSONObject().put("payload", JSONObject().put("text", text)))
        }

        /** Shows an announcement, or takes it down with null. */
        fun announce(text: String?) = synchronized(this@LivestreamChannels) {
            announcement = text
            broadcast("update_announcement", JSONObject().put("announcement", text ?: JSONObject.NULL))
        }

        fun hearts(count: Int) = synchronized(this@LivestreamChannels) {
            broadcast("heart_batch", JSONObject().put("batch_count", count))
        }

        fun streamerJoins(uid: Int, username: String) = synchronized(this@LivestreamChannels) {
            val streamer = JSONObject().put("uid", uid).put("username", username)
            streamers += streamer
            broadcast("streamer_join", JSONObject().put("streamer", streamer))
            engines.forEach { it.joined(uid); it.video(uid, true) }
        }

        fun streamerLeaves(uid: Int) = synchronized(this@LivestreamChannels) {
            streamers.filter { it.getInt("uid") == uid }.forEach {
                streamers -= it
                broadcast("streamer_leave", JSONObject().put("streamer", it))
                engines.forEach { engine -> engine.left(uid) }
            }
        }

        /** The multi-host engines joined to this livestream as audience (ShadowRtcEngineImpl). */
        val engines = mutableListOf<Engine>()

        /** A streamer turns their camera on or off. */
        fun streamerVideo(uid: Int, on: Boolean) = synchronized(this@LivestreamChannels) {
            streamers.filter { it.getInt("uid") == uid }.forEach { it.put("video", on) }
            engines.forEach { it.video(uid, on) }
        }

        /** A streamer says [text], transcribed to the engines' captions. */
        fun streamerSays(uid: Int, text: String) = synchronized(this@LivestreamChannels) {
            engines.forEach { it.speech(uid, text) }
        }

        /** Pauses ("paused"), resumes or starts ("active") the stream, or ends it ("completed") with its replay. */
        fun changeStatus(status: String, replayUrl: String? = null, skipsTo: Int = 0) = synchronized(this@LivestreamChannels) {
            val event = when (status) {
                "paused" -> "pause_live_stream"
                "active" -> if (this.status == "paused") "resume_live_stream" else "start_live_stream"
                "completed" -> "complete_live_stream"
                else -> error("no event changes the status to $status")
            }
            this.status = status
            val payload = JSONObject()
            if (status == "completed") {
                payload.put("live_stream_detail", JSONObject().put("replay", JSONObject().put("url", replayUrl ?: JSONObject.NULL).put("skips_to", skipsTo)))
            }
            broadcast(event, payload)
        }

        internal fun state(username: String) = JSONObject()
            .put("status", status)
            .put("chat_enabled", chatEnabled)
            .put("chat_controlled", false)
            .put("username", username)
            .put("viewer_count", viewers.size)
            .put("pinned_message", pinnedMessage?.let { JSONObject().put("text", it) } ?: JSONObject.NULL)
            .put("announcement", announcement ?: JSONObject.NULL)
            .put("highlighted_entities", JSONArray(highlighted.map { entity(it.getString("entity_type"), it.getString("entity_id")) }))
            .put("provider_info", JSONObject().put("active_streamers", JSONArray(streamers)))
            .put("interactions", JSONArray(interactions))

        internal fun elapsedSeconds() = (System.currentTimeMillis() - startedAt) / 1000.0

        private fun interaction(interaction: JSONObject) {
            interactions += interaction
            broadcast("create_interaction", JSONObject().put("interaction", interaction))
        }

        private fun tally(pollId: String) = JSONObject(tallies.getValue(pollId).toMap()).put("total", tallies.getValue(pollId).values.sum())

        private fun entity(type: String, id: String) = JSONObject().put("entity_type", type).put("entity_id", id)
            .apply { if (type == "poll") put("tally", tally(id)) }

        /** Counts a viewer's vote or keeps their answer; the reply's error, or null. */
        internal fun interact(interactionId: String, value: String, email: String?): String? {
            tallies[interactionId]?.let { tally ->
                if (value !in tally) return "no option $value"
                tally[value] = tally.getValue(value) + 1
                if (highlighted.any { it.getString("entity_id") == interactionId }) {
                    broadcast("highlight_entity", JSONObject().put("payload", entity("poll", interactionId)))
                }
                return null
            }
            answers[interactionId]?.let { it += value to email; return null }
            return "no interaction $interactionId"
        }

        internal fun broadcast(event: String, payload: JSONObject) {
            if (event in REPLAY_EVENTS) actions += JSONObject().put("elapsed_time", elapsedSeconds()).put("event", event).put("payload", payload)
            viewers.forEach { it.send(null, event, payload) }
        }
    }

    /** What the streamers' media reaches: a multi-host engine joined to a livestream. */
    interface Engine {
        fun joined(uid: Int)
        fun left(uid: Int)
        fun video(uid: Int, on: Boolean)
        fun speech(uid: Int, text: String)
    }

    /** A viewer's socket, joined to one livestream's channel (or none yet). */
    inner class Viewer(val socket: WebSocket, val username: String) {
        var livestream: Livestream? = null
        private var joinRef: Any? = null
        private var topic = ""

        fun send(ref: Any?, event: String, payload: JSONObject) {
            socket.send(JSONArray().put(joinRef ?: JSONObject.NULL).put(ref ?: JSONObject.NULL).put(topic).put(event).put(payload).toString())
        }

        internal fun receive(frame: JSONArray) = synchronized(this@LivestreamChannels) {
            val ref = frame.opt(1)
            val event = frame.getString(3)
            val payload = frame.optJSONObject(4) ?: JSONObject()
            val reply = { status: String, response: JSONObject -> send(ref, "phx_reply", JSONObject().put("status", status).put("response", response)) }
            val joined = livestream
            when {
                event == "phx_join" -> {
                    joinRef = frame.opt(0)
                    topic = frame.getString(2)
                    val joining = livestreams[topic.removePrefix("live_stream:")]
                        ?: return@synchronized reply("error", JSONObject().put("reason", "no livestream at $topic"))
                    livestream = joining
                    joining.viewers += this
                    reply("ok", joining.state(username))
                    joining.broadcast("update_viewer_count", JSONObject().put("viewer_count", joining.viewers.size))
                }
                joined == null -> reply("error", JSONObject().put("reason", "not joined"))
                event == "message" -> {
                    if (!joined.chatEnabled) return@synchronized reply("error", JSONObject().put("message", "The chat is closed"))
                    val message = JSONObject().put("id", payload.getString("message_id")).put("elapsed_time", joined.elapsedSeconds())
                        .put("username", username).put("user_type", "viewer").put("text", payload.getString("text"))
                    joined.chat += message
                    reply("ok", JSONObject())
                    joined.broadcast("message", message)
                }
                event == "interaction" -> {
                    val error = joined.interact(payload.getString("interaction_id"), payload.getString("value"), payload.optString("email").ifEmpty { null })
                    if (error == null) reply("ok", JSONObject()) else reply("error", JSONObject().put("message", error))
                }
                else -> reply("error", JSONObject().put("message", "no event $event"))
            }
        }

        internal fun leave() = synchronized(this@LivestreamChannels) {
            livestream?.let {
                it.viewers -= this
                it.broadcast("update_viewer_count", JSONObject().put("viewer_count", it.viewers.size))
            }
            livestream = null
        }
    }

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
                if (url.encodedPath != "/socket/websocket") return MockResponse().setResponseCode(404)
                val username = url.queryParameter("username") ?: synchronized(this@LivestreamChannels) { "guest-${++guests}" }
                return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                    private var viewer: Viewer? = null

                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        viewer = Viewer(webSocket, username)
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        viewer?.receive(JSONArray(text))
                    }

                    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                        viewer?.leave()
                        webSocket.close(1000, null)
                    }

                    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                        viewer?.leave()
                    }
                })
            }
        }
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        running = this
    }

    /** The socket's URL, as the SDK's config takes it. */
    val url = "ws://127.0.0.1:${server.port}/socket"

    /** A livestream that can be joined from now on, "active". */
    fun livestream(id: String) = synchronized(this) { livestreams.getOrPut(id) { Livestream(id) } }

    override fun close() = server.shutdown()

    companion object {
        private val REPLAY_EVENTS = setOf("create_interaction", "highlight_entity", "unhighlight_entity", "pin_message", "unpin_message", "update_announcement")

        /** The one started last (the example's host calls reach it). */
        @Volatile
        var running: LivestreamChannels? = null
    }
}
