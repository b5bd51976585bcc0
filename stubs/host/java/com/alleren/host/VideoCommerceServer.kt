// Stand-in for the video commerce backend of com.zendevia (its REST API, pixel and events hosts),
// on 127.0.0.1 at a free port. It signs in the apps it knows (the app's own id, from its
// resources) with guest tokens that expire and are refreshed by their refresh token, refusing
// (401) unknown apps and refresh tokens it has revoked; it serves the feature flags it holds and
// the environment settings of each environment (seeded from zendevia/environment_settings.json on
// the test class path), and keeps every pixel and event it receives. Its feed GraphQL endpoint
// answers each kind of feed from a catalogue of videos and livestreams (seeded from
// zendevia/catalogue.json, each item with the call to action and the captions it lists there):
// feeds it creates are paged by cursor, unknown channels, playlists, links and feeds are not
// found. It serves the ad settings of the catalogue, its VAST ad tags (inline ads, or a redirect
// to another tag) and each video's pixel configuration as VAST.
// It serves plain images of the size asked, also over HTTPS (where its products' descriptions
// show images), and each livestream's host actions and chat for its replay, as its socket server
// (LivestreamChannels) kept them. Started, it
// points TorbeDexConfig's base URLs at itself, so an init after it reaches it.
package com.alleren.host

import com.alleren.R
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import com.zendevia.sdk.TorbeDexConfig
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.UUID
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class VideoCommerceServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}/"

    /** The same host over HTTPS (the test JVM's trusted certificate, see scripts/prepare.sh), where product descriptions' images are. */
    private val secureServer = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        val keys = KeyStore.getInstance("PKCS12").apply {
            File(File(System.getProperty("javax.net.ssl.trustStore")).parentFile, "localhost.p12").inputStream().use { load(it, "changeit".toCharArray()) }
        }
        val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "changeit".toCharArray()) }
        httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(managers.keyManagers, null, null) })
    }
    val secureUrl = "https://127.0.0.1:${secureServer.address.port}/"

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

    /** Videos and livestreams (`items`), their `products`, the `ad_settings` by level and the `vast_tags` by name. */
    val catalogue = JSONObject(javaClass.getResource("/zendevia/catalogue.json")!!.readText())

    /** The items of each feed it created, by feed id. */
    private val feeds = mutableMapOf<String, List<JSONObject>>()

    init {
        val seed = JSONObject(javaClass.getResource("/zendevia/environment_settings.json")!!.readText())
        seed.keys().forEach { environments[it] = seed.getJSONObject(it) }
        // The catalogue's livestreams can be joined, in its status (a replay's stream has ended).
        catalogue.getJSONArray("items").objects().filter { it.optString("type") == "LiveStream" }.forEach {
            channels.livestream(it.getString("id")).status = it.getString("status").lowercase().replace("replay", "completed")
        }
        for (host in listOf(server, secureServer)) {
            host.createContext("/") { exchange ->
                try {
                    handle(exchange)
                } catch (e: Exception) {
                    answer(exchange, 500, JSONObject().put("error", e.toString()))
                }
            }
            host.start()
        }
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
            // POST fireworql: the feeds' GraphQL queries
            path == listOf("fireworql") && exchange.requestMethod == "POST" -> {
                if (exchange.requestHeaders.getFirst("Authorization").isNullOrEmpty()) return answer(exchange, 401, JSONObject().put("error", "no token"))
                answer(exchange, 200, synchronized(this) { graphql(body) })
            }
            // GET api/ad_setting?oauth_app_uid=|channel_id=|playlist_id=
            path == listOf("api", "ad_setting") -> {
                val level = when {
                    query["oauth_app_uid"] in clients -> "app"
                    query["channel_id"] != null -> "channel:" + query["channel_id"]
                    else -> "playlist:" + query["playlist_id"]
                }
                // The tags name this server as {server}.
                answerText(exchange, 200, (catalogue.getJSONObject("ad_settings").optJSONObject(level) ?: JSONObject()).toString().replace("{server}", url), "application/json")
            }
            // GET vast/<tag>?...: an ad tag
            path.size == 2 && path[0] == "vast" -> {
                val tag = catalogue.getJSONObject("vast_tags").optJSONObject(path[1]) ?: return answer(exchange, 404, JSONObject())
                val ad = tag.optString("redirect").takeIf { it.isNotEmpty() }
                    ?.let { "<Ad><Wrapper><VASTAdTagURI>${xml(url + it)}</VASTAdTagURI></Wrapper></Ad>" }
                    ?: tag.getJSONArray("ads").objects().joinToString("") { vastAd(it.getString("id"), it.getString("title"), it.getString("duration"), "") }
                answerText(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"4.0\">$ad</VAST>", "application/xml")
            }
            // GET api/videos/<id>/pixels?embed_instance_id=&format=vast&...: the video's tracking pixels as VAST
            path.size == 4 && path[0] == "api" && path[1] == "videos" && path[3] == "pixels" -> {
                val item = catalogue.getJSONArray("items").objects().firstOrNull { it.getString("id") == path[2] }
                    ?: return answer(exchange, 404, JSONObject().put("error", "no video ${path[2]}"))
                val ad = vastAd(path[2], item.getString("caption"), "00:00:15", "?embed_instance_id=" + query["embed_instance_id"])
                answerText(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"4.0\">$ad</VAST>", "application/xml")
            }
            // GET media/<id>-live.m3u8: a live livestream's playback URL, an HLS master playlist of its variants
            path.size == 2 && path[0] == "media" && path[1].endsWith("-live.m3u8") -> {
                val id = path[1].removeSuffix("-live.m3u8")
                catalogue.getJSONArray("items").objects().firstOrNull { it.getString("id") == id && it.optString("status") == "ACTIVE" }
                    ?: return answer(exchange, 404, JSONObject().put("error", "$id is not live"))
                val variants = listOf(Triple(2_500_000, "720x1280", "720p"), Triple(800_000, "360x640", "360p"))
                answerText(exchange, 200, "#EXTM3U\n" + variants.joinToString("") { (bandwidth, resolution, name) ->
                    "#EXT-X-STREAM-INF:BANDWIDTH=$bandwidth,RESOLUTION=$resolution,CODECS=\"avc1.4d401f,mp4a.40.2\",FRAME-RATE=30.0\n$id-$name.m3u8\n"
                }, "application/vnd.apple.mpegurl")
            }
            // GET api/livestreams/<id>/replay_actions|replay_messages: what the host did and the chat, for the replay
            path.size == 4 && path[0] == "api" && path[1] == "livestreams" && path[3] in listOf("replay_actions", "replay_messages") -> {
                val livestream = synchronized(channels) { channels.livestreams[path[2]] } ?: return answer(exchange, 404, JSONObject().put("error", "no livestream ${path[2]}"))
                answer(exchange, 200, synchronized(channels) {
                    if (path[3] == "replay_actions") JSONObject().put("actions", JSONArray(livestream.actions))
                    else JSONObject().put("messages", JSONArray(livestream.chat))
                })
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
            // GET media/<name>.jpg|png?width=&height=: a plain image of that size (64 by 64 by default), coloured after its name
            path.firstOrNull() == "media" && path.last().substringAfterLast('.') in listOf("jpg", "png") -> {
                val width = query["width"]?.toInt() ?: 64
                val height = query["height"]?.toInt() ?: 64
                val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
                image.setRGB(0, 0, width, height, IntArray(width * height) { path.last().hashCode() and 0xFFFFFF }, 0, width)
                val format = path.last().substringAfterLast('.')
                val bytes = ByteArrayOutputStream().also { ImageIO.write(image, format, it) }.toByteArray()
                exchange.responseHeaders.add("Content-Type", "image/$format")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            else -> answer(exchange, 404, JSONObject().put("error", "nothing at ${exchange.requestURI.path}"))
        }
    }

    private fun answer(exchange: HttpExchange, status: Int, body: JSONObject?) =
        answerText(exchange, status, body?.toString().orEmpty(), "application/json")

    private fun answerText(exchange: HttpExchange, status: Int, text: String, contentType: String) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** An inline VAST ad: its media, and an impression and tracking events that reach pixel/vast/<id>/<event><query>. */
    private fun vastAd(id: String, title: String, duration: String, query: String): String {
        fun pixel(event: String) = xml("${url}pixel/vast/$id/$event$query")
        val tracking = listOf("start", "progress", "complete").joinToString("") { "<Tracking event=\"$it\">${pixel(it)}</Tracking>" }
        return "<Ad id=\"$id\"><InLine><AdTitle>${xml(title)}</AdTitle><Impression>${pixel("impression")}</Impression><Creatives><Creative><Linear>" +
            "<Duration>$duration</Duration><TrackingEvents>$tracking</TrackingEvents>" +
            "<MediaFiles><MediaFile type=\"video/mp4\" width=\"720\" height=\"1280\">${xml("${url}media/$id.mp4")}</MediaFile></MediaFiles>" +
            "</Linear></Creative></Creatives></InLine></Ad>"
    }

    private fun xml(text: String) = text.replace("&", "&amp;").replace("<", "&lt;")

    /**
     * Answers a feed query: the root field names the kind of feed and its arguments; a created feed
     * is paged by the `after` cursor of its `itemsConnection` (an item's id).
     */
    private fun graphql(body: String): JSONObject {
        val root = Regex("""\{\s*(\w+)""").find(body)?.groupValues?.get(1) ?: return errors("no query")
        val args = GraphQlArguments(body, body.indexOf(root) + root.length).read()
        val items = catalogue.getJSONArray("items").objects()
        val shareBase = Regex("""share\(baseUrl: "([^"]*)"\)""").find(body)?.groupValues?.get(1) ?: (url + "share/")
        val connection = body.indexOf("itemsConnection(").takeIf { it >= 0 }?.let { GraphQlArguments(body, it + "itemsConnection".length).read() }.orEmpty()
        val first = (connection["first"] ?: args["first"]) as Int? ?: 10
        val after = (connection["after"] ?: args["after"]) as String?
        val channel = items.filter { it.getString("channel") == args["channelId"] }
        val selected = when (root) {
            "createDiscoverFeed" -> items
            "createChannelPersonalizedFeed" -> channel
            "createChannelPlaylistFeed" -> channel.filter { it.getJSONArray("playlists").strings().contains(args["playlistId"]) }
            "createShareFeed" -> items.firstOrNull { (args["url"] as String).substringBefore('?').endsWith("/" + it.getString("id")) }
                ?.let { shared -> listOf(shared) + items.filter { it !== shared && it.getString("channel") == shared.getString("channel") } }
                .orEmpty()
            "createChannelHashtagFeed" -> channel.filter { matches(args["hashtagFilterExpression"] as String, it.getJSONArray("hashtags").strings()) }
            "createChannelProductExtIdFeed" -> channel.filter { item -> item.getJSONArray("products").strings().any { it in (args["productExtIds"] as List<*>) } }
            "feed" -> feeds[args["id"]].orEmpty()
            "dynamicContentFeed" -> {
                if (channel.isEmpty()) return data(root, JSONObject().put("__typename", "ChannelNotFoundError").put("message", "No channel ${args["channelId"]}"))
                val parameters = args["parameters"] as Map<*, *>
                val matching = channel.filter { item ->
                    parameters.all { (key, values) -> item.getJSONObject("attributes").optJSONArray(key as String)?.strings().orEmpty().any { it in (values as List<*>) } }
                }
                return data(root, page(matching, first, after, shareBase).put("__typename", "DynamicContentFeedItemConnection"))
            }
            "videoOrLiveStream" -> return data(root, items.firstOrNull { it.getString("id") == args["id"] }?.let { node(it, shareBase) } ?: JSONObject.NULL)
            else -> return errors("no field $root")
        }
        if (selected.isEmpty()) return data(root, JSONObject().put("__typename", "FeedNotFoundError").put("message", "Nothing for $args"))
        val feedId = if (root == "feed") args["id"] as String else "feed-${feeds.size + 1}".also { feeds[it] = selected }
        return data(root, JSONObject().put("__typename", "Feed").put("id", feedId).put("itemsConnection", page(selected, first, after, shareBase)))
    }

    private fun data(root: String, value: Any) = JSONObject().put("data", JSONObject().put(root, value))

    private fun errors(message: String) = JSONObject().put("errors", JSONObject().put("message", message))

    /** The [first] items after the one whose id is [after]; the end cursor is the last item's id, null on an empty page. */
    private fun page(items: List<JSONObject>, first: Int, after: String?, shareBase: String): JSONObject {
        val start = if (after == null) 0 else items.indexOfFirst { it.getString("id") == after } + 1
        val edges = items.drop(start).take(first)
        return JSONObject()
            .put("pageInfo", JSONObject().put("endCursor", edges.lastOrNull()?.getString("id") ?: JSONObject.NULL).put("hasNextPage", start + first < items.size))
            .put("edges", JSONArray(edges.map { JSONObject().put("cursor", it.getString("id")).put("variant", "default").put("node", node(it, shareBase)) }))
    }

    /** A hashtag filter such as "sale and shoes or new": "or" of "and"s of hashtags. */
    private fun matches(expression: String, hashtags: List<String>) =
        expression.split(" or ").any { all -> all.split(" and ").all { it.trim() in hashtags } }

    private fun node(item: JSONObject, shareBase: String): JSONObject {
        val id = item.getString("id")
        val video = JSONObject().put("__typename", "Video").put("id", id).put("caption", item.getString("caption")).put("badge", JSONObject.NULL)
            .put("videoFiles", JSONArray().put(JSONObject().put("format", "h264").put("fileUrl", "${url}media/$id.mp4")))
            .put("videoPosters", JSONArray().put(JSONObject().put("id", "poster-$id").put("format", "jpg").put("url", "${url}media/$id.jpg")))
            .put("thumbnailUrl", "${url}media/$id.jpg").put("products", JSONArray(item.getJSONArray("products").strings().map(::product)))
            .put("callToAction", item.optJSONObject("callToAction")?.let { JSONObject(it.toString().replace("{server}", url)).put("trackUrl", JSONObject.NULL) } ?: JSONObject.NULL)
            .put("share", JSONObject().put("shareLink", shareBase + id)).put("videoType", "video")
            .put("width", 720).put("height", 1280).put("logo", JSONObject.NULL).put("duration", 15000).put("engagementUrl", JSONObject.NULL)
            .put("hashtags", item.getJSONArray("hashtags")).put("subtitles", JSONArray(item.optJSONArray("subtitles")?.strings().orEmpty().map { locale ->
                JSONObject().put("key", "$id-$locale").put("locale", locale).put("url", "${url}media/$id-$locale.vtt")
            }))
        if (item.optString("type") != "LiveStream") return video
        val status = item.getString("status")
        return JSONObject(video.toString()).put("__typename", "LiveStream").put("status", status)
            .put("providerInfo", if (item.optString("provider") == "agora") {
                // A multi-host livestream's engine joins the channel named after it; uid 0 lets the engine choose.
                JSONObject().put("name", "agora").put("payload", JSONObject().put("channelName", id).put("token", "token-$id").put("uid", 0))
            } else JSONObject().put("name", "ivs").put("payload", JSONObject.NULL))
            .put("replay", if (status == "REPLAY") JSONObject().put("replayUrl", "${url}media/$id-replay.mp4").put("skipsTo", 0) else JSONObject.NULL)
            .put("trailer", video.put("id", "$id-trailer")).put("keyMoments", JSONArray()).put("playbackUrl", "${url}media/$id-live.m3u8")
            .put("scheduledAt", item.optString("scheduledAt", "2025-01-01T18:00:00Z")).put("startedAt", JSONObject.NULL).put("actionUrl", JSONObject.NULL)
            .put("announcement", JSONObject.NULL)
    }

    private fun product(externalId: String): JSONObject {
        val product = catalogue.getJSONObject("products").getJSONObject(externalId)
        val image = JSONObject().put("id", "image-$externalId").put("url", "${url}media/$externalId.jpg").put("position", 0)
        fun money(amount: Double) = JSONObject().put("amount", amount).put("currencyCode", product.getString("currency"))
        // The units the catalogue lists (by their options, a colour's with its own image), else one of size 42.
        val colors = mutableListOf<String>()
        val units = product.optJSONArray("units")?.objects()?.map { unit ->
            val options = unit.getJSONObject("options").let { o -> o.keys().asSequence().map { it to o.getString(it) }.toList() }
            val color = options.firstOrNull { it.first == "Color" }?.second
            JSONObject().put("externalId", unit.getString("id")).put("id", "unit-${unit.getString("id")}").put("name", options.joinToString(" ") { it.second })
                .put("price", money(unit.optDouble("price", product.getDouble("price"))))
                .put("originalPrice", if (unit.has("originalPrice")) money(unit.getDouble("originalPrice")) else JSONObject.NULL)
                .put("url", "${url}products/$externalId?variant=${unit.getString("id")}")
                .put("options", JSONArray(options.map { (name, value) -> JSONObject().put("name", name).put("value", value).put("category", if (name == "Color") "COLOR" else "OTHER") }))
                .put("image", color?.let { JSONObject().put("id", "image-$externalId-$it").put("url", "${url}media/$externalId-$it.jpg")
                .put("position", colors.indexOf(it).takeIf { i -> i >= 0 }?.plus(1) ?: colors.also { c -> c += it }.size) } ?: image)
        } ?: listOf(JSONObject().put("externalId", "$externalId-42").put("id", "unit-$externalId").put("name", "42").put("price", money(product.getDouble("price")))
            .put("originalPrice", JSONObject.NULL).put("url", "${url}products/$externalId")
            .put("options", JSONArray().put(JSONObject().put("name", "Size").put("value", "42").put("category", "OTHER"))).put("image", image))
        val names = units.flatMap { it.getJSONArray("options").objects().map { option -> option.getString("name") } }.distinct()
        // A product the host app has no id for says so with "externalId": null.
        return JSONObject().put("externalId", if (product.has("externalId")) product.get("externalId") else externalId).put("id", "product-$externalId").put("name", product.getString("name"))
            .put("currency", product.getString("currency")).put("description", product.optString("description", product.getString("name")).replace("{secure}", secureUrl))
            .put("options", JSONArray(names)).put("hidePrice", false).put("images", JSONArray().put(image))
            .put("businessStore", JSONObject().put("id", "store-$externalId").put("name", product.getString("store")))
            .put("units", JSONArray(units))
    }

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    private fun JSONArray.strings() = (0 until length()).map { getString(it) }

    /** The arguments of a GraphQL field, from the "(" at or after [at]: strings, numbers, lists and input objects. */
    private class GraphQlArguments(private val text: String, private var at: Int) {
        fun read(): Map<String, Any?> {
            skip()
            if (text.getOrNull(at) != '(') return emptyMap()
            at++
            return fields(')')
        }

        private fun fields(end: Char): Map<String, Any?> {
            val fields = mutableMapOf<String, Any?>()
            while (true) {
                skip()
                if (text[at] == end) return fields.also { at++ }
                val name = Regex("""\w+""").find(text, at)!!.value
                at += name.length
                skip()
                at++ // ':'
                fields[name] = value()
            }
        }

        private fun value(): Any? {
            skip()
            return when (text[at]) {
                '"' -> Regex(""""((?:[^"\\]|\\.)*)"""").find(text, at)!!.let { at = it.range.last + 1; it.groupValues[1].replace("\\\"", "\"").replace("\\\\", "\\") }
                '[' -> mutableListOf<Any?>().also { list ->
                    at++
                    while (skip().let { text[at] != ']' }) list += value()
                    at++
                }
                '{' -> {
                    at++
                    fields('}')
                }
                else -> Regex("""[\w.-]+""").find(text, at)!!.value.also { at += it.length }.let { it.toIntOrNull() ?: it }
            }
        }

        private fun skip() {
            while (at < text.length && (text[at].isWhitespace() || text[at] == ',')) at++
        }
    }

    /** Stops answering: the server is down. */
    override fun close() {
        server.stop(0)
        secureServer.stop(0)
        channels.close()
    }
}
