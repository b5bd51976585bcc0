// Stand-in for the stories backend of com.telverio.androidsdk (its stories, interactions,
// analytics and media hosts), on 127.0.0.1 at a free port. It serves the stories of each
// container by team and alias from the state it holds (seeded from telverio/containers.json on
// the test class path), counts the votes it receives per interaction and option and answers the
// results from those counts, and keeps every analytics event posted to it. Media it doesn't hold
// (videos, posters, thumbnails) are answered 404. Started, it points JOINGraph's base URLs at
// itself, so an init after it reaches it.
package com.alleren.host

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.telverio.androidsdk.internal.JOINGraph
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder

class StoriesServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}/"

    /** The stories of each container, by "team/alias". */
    val containers = mutableMapOf<String, JSONArray>()

    /** The votes received per interaction id, one count per option. */
    val votes = mutableMapOf<String, IntArray>()

    /** Each analytics event posted, as (path, body). */
    val events = mutableListOf<Pair<String, JSONObject>>()

    /** Each request received, as "METHOD path?query". */
    val requests = mutableListOf<String>()

    private val lastVote = mutableMapOf<String, Int>()
    private val clients = mutableSetOf<String>()

    init {
        val seed = JSONObject(javaClass.getResource("/telverio/containers.json")!!.readText())
        seed.keys().forEach { team ->
            val aliases = seed.getJSONObject(team)
            aliases.keys().forEach { alias -> containers["$team/$alias"] = aliases.getJSONArray(alias) }
        }
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                answer(exchange, 500, JSONObject().put("error", e.toString()))
            }
        }
        server.start()
        JOINGraph.apiBaseUrl = url + "v3/"
        JOINGraph.analyticsBaseUrl = url + "meas/"
        JOINGraph.mediaBaseUrl = url + "media/"
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = exchange.requestBody.readBytes().decodeToString()
        synchronized(this) { requests += "${exchange.requestMethod} ${exchange.requestURI}" }
        when {
            // GET v3/teams/{team}/containers/{alias}
            path.size == 5 && path[0] == "v3" && path[1] == "teams" && path[3] == "containers" -> {
                val stories = synchronized(this) { containers["${path[2]}/${path[4]}"] }
                if (stories == null) answer(exchange, 404, JSONObject().put("error", "no container ${path[4]}"))
                else answer(exchange, 200, JSONObject().put("stories", JSONArray(stories.map { absolute(it as JSONObject) })))
            }
            // GET v3/interactions/{id}/trash: the results; POST …/trash/not-useful?client=: a vote,
            // under the poll's id, or for a quiz under the id of the answer chosen
            path.size >= 3 && path[0] == "v3" && path[1] == "interactions" -> {
                val (id, options) = interactionOf(path[2]) ?: return answer(exchange, 404, JSONObject().put("error", "no interaction ${path[2]}"))
                synchronized(this) {
                    val counts = votes.getOrPut(id) { IntArray(options.size) }
                    if (exchange.requestMethod == "POST") {
                        val choice = JSONObject(body).getInt("option_selected")
                        // A client key counts once, so a repeated request is not a second vote.
                        if (choice !in counts.indices) return answer(exchange, 400, JSONObject().put("error", "no option $choice"))
                        if (clients.add(query["client"].orEmpty())) counts[choice]++
                        lastVote[id] = choice
                    }
                    answer(exchange, 200, JSONObject().put("options", JSONArray(options.mapIndexed { index, text ->
                        JSONObject().put("index", index).put("selected", lastVote[id] == index)
                            .put("count", counts[index]).put("response", text)
                    })))
                }
            }
            // POST meas/stories/ and meas/widgets/
            path.size == 2 && path[0] == "meas" && exchange.requestMethod == "POST" -> {
                synchronized(this) { events += path[1] to JSONObject(body) }
                answer(exchange, 204, null)
            }
            else -> answer(exchange, 404, JSONObject().put("error", "nothing at ${exchange.requestURI.path}"))
        }
    }

    /** The interaction with this id, or the quiz with an answer of this id, in any container: its id and options' texts. */
    private fun interactionOf(id: String): Pair<String, List<String>>? = synchronized(this) {
        containers.values.flatMap { stories -> stories.map { it as JSONObject } }
            .flatMap { story -> story.optJSONArray("interactions")?.map { it as JSONObject }.orEmpty() }
            .firstOrNull { interaction ->
                interaction.getString("id") == id || interaction.optJSONObject("data")?.optJSONObject("answers")
                    ?.getJSONArray("values")?.map { (it as JSONObject).getString("id") }.orEmpty().contains(id)
            }?.let { interaction ->
                val data = interaction.getJSONObject("data")
                interaction.getString("id") to when (interaction.getString("type")) {
                    "binaryPoll" -> data.getJSONObject("choices").getJSONObject("textValues").let {
                        listOf(it.getJSONObject("value1").getString("text"), it.getJSONObject("value2").getString("text"))
                    }
                    "multiplePoll" -> data.getJSONObject("choices").getJSONArray("values").map { (it as JSONObject).getString("value") }
                    "quiz" -> data.getJSONObject("answers").getJSONArray("values").map { (it as JSONObject).getString("value") }
                    else -> return null
                }
            }
    }

    /** The story with its media paths made into this server's URLs. */
    private fun absolute(story: JSONObject) = JSONObject(story.toString()).apply {
        optString("url").takeIf { it.isNotEmpty() && !it.contains("://") }?.let { put("url", url + it) }
        optJSONObject("coverObjects")?.let { cover ->
            cover.optString("url").takeIf { it.isNotEmpty() && !it.contains("://") }?.let { cover.put("url", url + it) }
        }
    }

    private fun <T> JSONArray.map(transform: (Any) -> T): List<T> = (0 until length()).map { transform(get(it)) }

    private fun answer(exchange: HttpExchange, status: Int, body: JSONObject?) {
        val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Stops answering: the server is down. */
    override fun close() = server.stop(0)
}
