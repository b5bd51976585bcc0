// Stand-in for the conversation SDK's backend (com.quavitro.conversation.sdk), on 127.0.0.1 at a
// free port: the GraphQL endpoint (operations dispatched on operationName, answers built from the
// request and from what it keeps), the collector of tracked events, the satisfaction grades, the
// remote log, and the upload and file URLs that getUploadUrls hands out. It mints real JWTs whose
// claims name the visitor (vuid, XMPP jid, project), video access tokens for a visitor's ongoing
// conversation, and keeps what it receives: visitors, push tokens and their state, transactions,
// custom data, consent, targeting triggers, conversations, grades, events, logs and files, and serves
// web pages for link previews. Started, it points the SDK's Environment at itself, so an activate
// after it reaches it. It can be taken down and brought back on the same port.
package com.alleren.host

import android.util.Base64
import com.quavitro.conversation.sdk.Environment
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.UUID

class QuaviTroServer : AutoCloseable {
    private var server = start(InetSocketAddress("127.0.0.1", 0))
    val port = server.address.port
    val url = "http://127.0.0.1:$port/"

    /** The XMPP domain of the visitors' JIDs. */
    val xmppDomain = "localhost"

    /** The operationName of each GraphQL request received, in order. */
    val operations = mutableListOf<String>()

    /** The variables of each GraphQL request received, by operationName (the last one). */
    val variables = mutableMapOf<String, JSONObject>()

    /** The visitors authenticated, by vuid: their project id. */
    val visitors = mutableMapOf<String, Int>()

    /** The push tokens registered, by token: whether pushes are enabled. */
    val pushTokens = mutableMapOf<String, Boolean>()

    /** The transactions registered (their input). */
    val transactions = mutableListOf<JSONObject>()

    /** The custom data sets received (conversationId, customData). */
    val customData = mutableListOf<JSONObject>()

    /** The GDPR consent of each visitor, by vuid. */
    val consent = mutableMapOf<String, Boolean>()

    /** The targeting rules that trigger (the others are missed): the project has one. */
    val availableRules = mutableSetOf("0f8fad5b-d9cb-469f-a165-70867728950e")

    /** Each trigger received, as (rule id, screen identifier). */
    val triggers = mutableListOf<Pair<String, String>>()

    /** The ongoing conversation of each visitor, by vuid: (id, channel). */
    val conversations = mutableMapOf<String, Pair<String, String>>()

    /** The past messages of each visitor, by vuid, oldest first: (text, sent by the visitor, time in ms). */
    val history = mutableMapOf<String, MutableList<Triple<String, Boolean, Long>>>()

    /** The bot's proactive messages of each targeting rule, by rule id. */
    val proactive = mutableMapOf<String, List<String>>()

    /** The satisfaction grades posted. */
    val grades = mutableListOf<JSONObject>()

    /** The tracked events posted to the collector. */
    val events = mutableListOf<JSONObject>()

    /** The remote log entries posted. */
    val logs = mutableListOf<JSONObject>()

    /** The files put at the upload URLs, by id: (content type, bytes). */
    val files = mutableMapOf<String, Pair<String, ByteArray>>()

    /** The video access tokens handed out, by token: the visitor's vuid. */
    val videoTokens = mutableMapOf<String, String>()

    /** Every token minted, in order. */
    val tokens = mutableListOf<String>()

    /** Tokens the server no longer accepts: a request bearing one is answered the expired-token error (code 1000). */
    val expiredTokens = mutableSetOf<String>()

    /** How long the tokens minted are valid, in seconds. */
    var tokenLifetime = 3600L

    /** Whether the satisfaction survey and the upload of images and PDFs are enabled for the project. */
    var satisfactionEnabled = true
    var uploadEnabled = true

    /** Whether uploads are refused (answered 500). */
    var uploadFails = false

    /** Operations answered with a GraphQL error, e.g. "registerConcludedTransaction". */
    val failing = mutableSetOf<String>()

    init {
        QuaviTroSDK.environment = Environment.Local(port)
    }

    private fun start(address: InetSocketAddress) = HttpServer.create(address, 0).apply {
        createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                answer(exchange, 500, JSONObject().put("error", e.toString()))
            }
        }
        start()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val body = exchange.requestBody.readBytes()
        when {
            path == "internal-graphql" -> answer(exchange, 200, graphql(JSONObject(body.decodeToString()), exchange.requestHeaders.getFirst("Authorization")))
            path == "collector/ha/live/events" -> {
                synchronized(this) { events += JSONObject(body.decodeToString()) }
                answer(exchange, 200, JSONObject())
            }
            path == "conversations/grade" -> {
                synchronized(this) { grades += JSONObject(body.decodeToString()) }
                answer(exchange, 200, JSONObject())
            }
            path == "gelf" -> {
                synchronized(this) { logs += JSONObject(body.decodeToString()) }
                answer(exchange, 202, null)
            }
            path.startsWith("upload/") && exchange.requestMethod == "PUT" -> {
                if (uploadFails) return answer(exchange, 500, JSONObject().put("error", "upload refused"))
                synchronized(this) { files[path.substringAfter('/')] = (exchange.requestHeaders.getFirst("Content-Type") ?: "") to body }
                answer(exchange, 200, null)
            }
            // A web page for the chat's link previews: its title and description name it.
            path.startsWith("pages/") -> {
                val name = path.substringAfter('/')
                val html = "<html><head><title>Page $name</title><meta property=\"og:description\" content=\"All about $name\"></head><body>$name</body></html>"
                answer(exchange, 200, html.toByteArray(), "text/html")
            }
            path.startsWith("files/") -> {
                val file = synchronized(this) { files[path.substringAfter('/')] }
                if (file == null) answer(exchange, 404, JSONObject().put("error", "no file $path"))
                else answer(exchange, 200, file.second, file.first)
            }
            else -> answer(exchange, 404, JSONObject().put("error", "nothing at $path"))
        }
    }

    private fun graphql(request: JSONObject, authorization: String?): JSONObject = synchronized(this) {
        val operation = request.getString("operationName")
        val vars = request.optJSONObject("variables") ?: JSONObject()
        operations += operation
        variables[operation] = vars
        if (operation in failing) return JSONObject().put("errors", JSONArray().put(JSONObject().put("message", "$operation failed")))
        if (operation.startsWith("authenticate")) return JSONObject().put("data", authenticate(operation, vars))
        val token = authorization?.removePrefix("Bearer ")
        if (token in expiredTokens) {
            return JSONObject().put("errors", JSONArray().put(JSONObject().put("message", "Token expired").put("extensions", JSONObject().put("code", 1000))))
        }
        val vuid = token?.let { claims(it).optString("https://quavitro.com/vuid") }.orEmpty()
        val data = when (operation) {
            "registerPushToken" -> {
                pushTokens[vars.getString("pushToken")] = true
                JSONObject().put("sdkMobilePushTokenRegister", JSONObject().put("appId", "alleren").put("externalId", vuid).put("pushToken", vars.getString("pushToken")))
            }
            "enablePushToken", "disablePushToken" -> {
                val pushToken = vars.getString("pushToken")
                if (pushToken !in pushTokens) return error("unknown push token $pushToken")
                pushTokens[pushToken] = operation == "enablePushToken"
                JSONObject().put(if (operation == "enablePushToken") "sdkMobilePushTokenEnable" else "sdkMobilePushTokenDisable", JSONObject().put("appId", "alleren"))
            }
            "triggerTargetingRule" -> {
                val rule = vars.getString("targetingRuleId")
                triggers += rule to vars.getString("screenIdentifier")
                JSONObject().put("targetingRuleTrigger", JSONObject().put("targetingRule", if (rule in availableRules) JSONObject().put("id", rule) else JSONObject.NULL))
            }
            "registerConcludedTransaction" -> {
                val input = vars.getJSONObject("input")
                transactions += input
                JSONObject().put("sdkTransactionConcludedRegister", JSONObject().put("externalTransactionId", input.getString("externalTransactionId")))
            }
            "sendVisitorCustomData" -> {
                customData += vars
                JSONObject().put("visitorConversationCustomDataSet", JSONObject().put("id", UUID.randomUUID().toString())
                    .put("conversationId", vars.getString("conversationId")).put("customData", JSONArray()))
            }
            "getGDPRConsent" -> JSONObject().put("sdkVisitorConsent", JSONObject().put("consent", consent[vuid] ?: false))
            "sendGDRPConsent" -> {
                consent[vuid] = vars.getBoolean("consent")
                JSONObject().put("sdkVisitorConsentSet", JSONObject().put("consent", consent[vuid]))
            }
            "getProjectSettings" -> JSONObject().put("project", JSONObject().put("settings", JSONObject().put("isSatisfactionSurveyEnabled", satisfactionEnabled)))
            "getChatboxTemplate" -> JSONObject().put("chatboxTemplates", JSONArray().put(
                JSONObject().put("templateAttributes", JSONObject().put("isUserAllowedToUploadImagesAndPDF", uploadEnabled))
            ))
            "ongoingConversation" -> JSONObject().put("conversationsVisitorMessages", JSONObject().put("ongoingConversation",
                conversations[vuid]?.let { (id, channel) -> JSONObject().put("__typename", "Conversation").put("id", id).put("channel", channel) } ?: JSONObject.NULL
            ))
            "createConversation" -> {
                val id = UUID.randomUUID().toString()
                conversations[vuid] = id to vars.getString("channel")
                JSONObject().put("conversationCreate", JSONObject().put("conversation", JSONObject().put("id", id)))
            }
            "visitorMessages", "visitorMessagesFromTargetingRule" -> JSONObject().put("conversationsVisitorMessages",
                JSONObject().put("messages", page(history[vuid].orEmpty(), vars.getInt("pageCount"), vars.optString("after").toIntOrNull() ?: 0))
                    .apply {
                        if (operation == "visitorMessagesFromTargetingRule") {
                            val now = System.currentTimeMillis()
                            put("proactiveBotMessages", page(proactive[vars.getString("targetingRuleId")].orEmpty().map { Triple(it, false, now) }, 40, 0))
                        }
                    }
            )
            "getVideoConversationCredentials" -> {
                if (vuid !in conversations) return error("no ongoing conversation")
                val videoToken = "video-" + UUID.randomUUID()
                videoTokens[videoToken] = vuid
                JSONObject().put("visitorVideoToken", JSONObject().put("visitorVideoToken", videoToken))
            }
            "getUploadUrls" -> {
                val id = UUID.randomUUID().toString()
                JSONObject().put("sdkUploadUrls", JSONObject().put("writeUrl", "${url}upload/$id").put("readUrl", "${url}files/$id"))
            }
            else -> return error("unknown operation $operation")
        }
        JSONObject().put("data", data)
    }

    /**
     * A page of messages, the newest first: [count] of them, [skip] newer ones passed over. The
     * cursor is the number passed over once this page is read.
     */
    private fun page(messages: List<Triple<String, Boolean, Long>>, count: Int, skip: Int): JSONObject {
        val newest = messages.reversed()
        val shown = newest.drop(skip).take(count)
        val edges = JSONArray()
        shown.reversed().forEachIndexed { index, (text, byVisitor, time) ->
            edges.put(JSONObject().put("cursor", "${skip + shown.size - index}").put("node", JSONObject()
                .put("__typename", "ParticipantConversationMessage").put("messageId", "m-$time-${text.hashCode()}").put("text", text)
                .put("createdAt", java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(time))
                .put("author", JSONObject().put("__typename", if (byVisitor) "Visitor" else "Bot"))
                .put("sentAs", JSONObject.NULL).put("attachments", JSONArray())))
        }
        return JSONObject().put("__typename", "ConversationMessageConnection").put("edges", edges).put("pageInfo", JSONObject()
            .put("hasPreviousPage", skip > 0).put("hasNextPage", skip + shown.size < newest.size)
            .put("startCursor", "$skip").put("endCursor", "${skip + shown.size}"))
    }

    private fun error(message: String) = JSONObject().put("errors", JSONArray().put(JSONObject().put("message", message)))

    /** Authenticates the visitor that the request names (or a new one) and hands out its token. */
    private fun authenticate(operation: String, vars: JSONObject): JSONObject {
        val projectId = vars.getInt("projectId")
        val known = vars.optString("vuid").takeIf { it.isNotEmpty() && vars.opt("vuid") != JSONObject.NULL }
        val vuid = when (operation) {
            "authenticateSimpleVisitor" -> "user-" + vars.getString("userId")
            "authenticateSecuredVisitor" -> "secured-" + vars.getString("jwe")
            else -> known ?: UUID.randomUUID().toString()
        }
        visitors[vuid] = projectId
        val field = when (operation) {
            "authenticateSimpleVisitor" -> "visitorAuthenticateFromCustomerUserId"
            "authenticateSecuredVisitor" -> "visitorAuthenticateFromCredentials"
            else -> "visitorAuthenticateAnonymously"
        }
        return JSONObject().put(field, JSONObject().put("visitorSessionToken", JSONObject().put("accessToken", mint(vuid, projectId))))
    }

    /** A JWT for this visitor; its jid's resource is the vuid, the visitor's nickname in rooms. */
    fun mint(vuid: String, projectId: Int): String {
        val now = System.currentTimeMillis() / 1000
        val payload = JSONObject()
            .put("iss", "quavitro-stand-in").put("jti", UUID.randomUUID().toString()).put("iat", now).put("exp", now + tokenLifetime)
            .put("https://quavitro.com/vuid", vuid)
            .put("https://quavitro.com/jid", "$vuid@$xmppDomain/$vuid")
            .put("https://quavitro.com/visitorProfileId", "profile-$vuid")
            .put("https://quavitro.com/websiteId", projectId)
        return listOf(JSONObject().put("alg", "none").put("typ", "JWT").toString(), payload.toString(), "stand-in")
            .joinToString(".") { Base64.encodeToString(it.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) }
            .also { token ->
                tokens += token
                // The visitor logs in to the XMPP server with this token.
                if (Prosody.running) Prosody.register(vuid, token)
            }
    }

    /** The claims of a token this server minted. */
    fun claims(token: String) = JSONObject(String(Base64.decode(token.split(".")[1], Base64.URL_SAFE)))

    private fun answer(exchange: HttpExchange, status: Int, body: JSONObject?) =
        answer(exchange, status, body?.toString()?.toByteArray() ?: ByteArray(0), "application/json")

    private fun answer(exchange: HttpExchange, status: Int, bytes: ByteArray, contentType: String) {
        exchange.responseHeaders.add("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Stops answering: connections to the port are refused. */
    fun down() = server.stop(0)

    /** Answers again, on the same port. */
    fun up() {
        server = start(InetSocketAddress("127.0.0.1", port))
    }

    override fun close() = server.stop(0)
}
