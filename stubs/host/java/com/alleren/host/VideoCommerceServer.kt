// Stand-in for the video commerce backend of com.zendevia (its REST API, pixel and events hosts),
// on 127.0.0.1 at a free port. It signs in the apps it knows (the app's own id, from its
// resources) with guest tokens that expire and are refreshed by their refresh token, refusing
// (401) unknown apps and refresh tokens it has revoked; it serves the feature flags it holds and
// the environment settings of each environment (seeded from zendevia/environment_settings.json on
// the test class path), serves plain images of the size asked, and keeps every pixel and event it
// receives; its socket server is LivestreamChannels. Started, it points TorbeDexConfig's base URLs
// at itself, so an init after it reaches it.
package com.alleren.host

import com.alleren.R
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.zendevia.sdk.TorbeDexConfig
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import javax.imageio.ImageIO

class VideoCommerceServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}/"

    /** The client ids of the apps it signs in. */
    val clients = mutableSetOf(RuntimeEnvironment.getApplication().getString(R.string.video_commerce_app_id))

    /** How long a token it issues is valid, access and refresh. */
    var accessTokenLifetimeMillis = 60 * 60 * 1000L
    var refreshTokenLifetimeMillis = 30 * 24 * 60 * 60 * 1000L

    /** The guest user of each refresh token it issued and has not revoked. */
    val refreshTokens = mutableMapOf<String, String>()

    /** The feature flags it serves. */
    val flags = mutableMapOf<String, Boolean>()

    /** The environment settings by environment name. */
    val environments = mutableMapOf<String, JSONObject>()

    /** Each pixel received, as its path under the pixel host with its query parameters. */
    val pixels = mutableListOf<Pair<String, Map<String, String>>>()

    /** Each event posted, as its path under the events host with its body. */
    val events = mutableListOf<Pair<String, JSONObject>>()

    /** The livestreams' interaction channels (the socket server). */
    val channels = LivestreamChannels()

    /** Each request received, as "METHOD path?query", and its headers. */
    val requests = mutableListOf<Pair<String, Map<String, String>>>()

    init {
        val seed = JSONObject(javaClass.getResource("/zendevia/environment_settings.json")!!.readText())
        seed.keys().forEach { environments[it] = seed.getJSONObject(it) }
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                answer(exchange, 500, JSONObject().put("error", e.toString()))
            }
        }
        server.start()
        TorbeDexConfig.apiBaseUrl = url
        TorbeDexConfig.pixelBaseUrl = url + "pixel/"
        TorbeDexConfig.eventsBaseUrl = url + "events/"
        TorbeDexConfig.webSocketUrl = channels.url
    }

    /** Revokes every refresh token issued: a refresh is answered 401. */
    fun revokeRefreshTokens() = synchronized(this) { refreshTokens.clear() }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = exchange.requestBody.readBytes().decodeToString()
        synchronized(this) {
            requests += "${exchange.requestMethod} ${exchange.requestURI}" to exchange.requestHeaders.mapValues { it.value.joinToString(",") }
        }
        when {
            // GET oauth/token?client_id=&guest_uid=&grant_type=guest_uid|refresh_token[&refresh_token=]
            path == listOf("oauth", "token") -> synchronized(this) {
                val client = query["client_id"]
                if (client !in clients) return answer(exchange, 401, JSONObject().put("error", "unknown client $client"))
                val user = when (query["grant_type"]) {
                    "guest_uid" -> query["guest_uid"] ?: return answer(exchange, 400, JSONObject().put("error", "no guest_uid"))
                    "refresh_token" -> refreshTokens.remove(query["refresh_token"])
                        ?: return answer(exchange, 401, JSONObject().put("error", "refresh token refused"))
                    else -> return answer(exchange, 400, JSONObject().put("error", "grant ${query["grant_type"]}"))
                }
                val now = System.currentTimeMillis()
                val refreshToken = UUID.randomUUID().toString().also { refreshTokens[it] = user }
                answer(exchange, 200, JSONObject()
                    .put("access_token", UUID.randomUUID().toString())
                    .put("refresh_token", refreshToken)
                    .put("encoded_user_id", "user-$user")
                    .put("access_token_expires_at", now + accessTokenLifetimeMillis)
                    .put("refresh_token_expires_at", now + refreshTokenLifetimeMillis))
            }
            // GET api/feature_flags?oauth_app_uid=
            path == listOf("api", "feature_flags") -> synchronized(this) {
                if (query["oauth_app_uid"] !in clients) return answer(exchange, 404, JSONObject().put("error", "no app ${query["oauth_app_uid"]}"))
                answer(exchange, 200, JSONObject(flags.toMap()))
            }
            // GET api/environment_settings?environment=
            path == listOf("api", "environment_settings") -> {
                val settings = synchronized(this) { environments[query["environment"]] }
                if (settings == null) answer(exchange, 404, JSONObject().put("error", "no environment ${query["environment"]}"))
                else answer(exchange, 200, settings)
            }
            // GET pixel/...: tracking and diagnostics pixels
            path.firstOrNull() == "pixel" -> {
                synchronized(this) { pixels += path.drop(1).joinToString("/") to query }
                answer(exchange, 204, null)
            }
            // POST events/...: tracking events
            path.firstOrNull() == "events" && exchange.requestMethod == "POST" -> {
                synchronized(this) { events += path.drop(1).joinToString("/") to JSONObject(body) }
                answer(exchange, 200, JSONObject())
            }
            // GET images/<name>.png?width=&height=: a plain image of that size (64 by 64 by default), coloured after its name
            path.firstOrNull() == "images" && path.last().endsWith(".png") -> {
                val width = query["width"]?.toInt() ?: 64
                val height = query["height"]?.toInt() ?: 64
                val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
                image.setRGB(0, 0, width, height, IntArray(width * height) { path.last().hashCode() and 0xFFFFFF }, 0, width)
                val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
                exchange.responseHeaders.add("Content-Type", "image/png")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            else -> answer(exchange, 404, JSONObject().put("error", "nothing at ${exchange.requestURI.path}"))
        }
    }

    private fun answer(exchange: HttpExchange, status: Int, body: JSONObject?) {
        val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Stops answering: the server is down. */
    override fun close() {
        server.stop(0)
        channels.close()
    }
}
