/*
 * Drives the conversation SDK's React Native module end to end under Robolectric, calling module
 * methods through JsHost as JavaScript would. Each test checks both the promise results the host
 * records and what the QuaviTroServer fake received: operations, tokens, transactions, events and
 * logs. Three helpers tie this together: call sends a method and waits for its own first result,
 * resolved also asserts success and returns the value, and until polls by settling the host. The
 * SDK is process-wide, so down and restart force its activation status back to OFF, and the next
 * initiate then starts afresh.
 */
package com.alleren

import android.app.NotificationManager
import com.alleren.host.JsHost
import com.alleren.host.QuaviTroServer
import com.facebook.react.bridge.ReadableMap
import com.quavitro.conversation.sdk.QuaviTroSDK
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The conversation SDK's core, from the program's start through QuaviTroModule. */
@RunWith(RobolectricTestRunner::class)
class QuaviTroModuleTest {
    /**
     * JUnit builds one instance per test method, so each test gets a new fake server and host
     * through these fields.
     */
    private val server = QuaviTroServer()
    private val host = JsHost()

    @After
    fun down() {
        // The SDK is a process-wide object: the next test starts it anew.
        QuaviTroSDK.logout()
        // Settles the host so the logout's pending work runs while the server is still open.
        host.settle(200)
        // Forcing OFF lets the next test's initiate start from scratch, just as restart does in
        // the middle of a test.
        QuaviTroSDK.activationStatus = QuaviTroSDK.ActivationStatus.OFF
        server.close()
    }

    @Test
    fun initiateLoadsTheSdkAndTracksIt() {
        assertEquals("OFF", resolved("getActivationStatus"))
        initiate()
        assertEquals("INITIALIZED", resolved("getActivationStatus"))
        // The tag-loaded event reaches the collector asynchronously, so the test polls for it
        // instead of asserting it once.
        until { event("engagement.tag.loaded") != null }
    }

    @Test
    fun activateAuthenticatesTheVisitorAsAskedAndAProjectSwitchForgetsIt() {
        initiate()
        // Both bad inputs come back as rejected promises: a negative project id, and a simple
        // authentication with an empty userId.
        assertEquals("rejected", call("activate", -1, anonymous, null))
        assertEquals("rejected", call("activate", 1, JSONObject().put("type", "simple").put("userId", ""), null))
        activate(1, JSONObject().put("type", "simple").put("userId", "u1"))
        // Reads the variables the server recorded for the authenticateSimpleVisitor operation.
        assertEquals("u1", server.variables.getValue("authenticateSimpleVisitor").getString("userId"))
        assertEquals("ACTIVATED", resolved("getActivationStatus"))
        // The next start, on the same project: the stored visitor is named.
        restart()
        activate(1, anonymous)
        // On an anonymous activation of the same project, the stored u1 visitor is sent as vuid
        // user-u1.
        assertEquals("user-u1", server.variables.getValue("authenticateAnonymousVisitor").getString("vuid"))
        restart()
        activate(1, JSONObject().put("type", "simple").put("userId", "u1"))
        // The next start, on another project: the old visitor is forgotten, a new one made.
        restart()
        activate(2, anonymous)
        // Project 2 differs from the stored visitor's project 1, so no vuid is sent, and exactly
        // one visitor on project 2 is made.
        assertFalse(server.variables.getValue("authenticateAnonymousVisitor").has("vuid"))
        assertEquals(1, server.visitors.values.count { it == 2 })
        resolved("logout")
        // Secured: the SDK asks JS for the JWE, and authenticates once it is given.
        host.call("QuaviTroModule", "activate", JSONArray(listOf(2, JSONObject().put("type", "secured"), null)))
        until { host.events.any { it.first == "onJWERequested" } }
        host.call("QuaviTroModule", "provideJWE", JSONArray().put("jwe-1"))
        // There are five resolved activations: the four simple and anonymous ones above plus this
        // secured one. The two rejected calls do not count.
        until { host.results.count { it.first == "QuaviTroModule.activate resolved" } == 5 }
        // A visitor keyed by the given JWE shows that the provided token reached authentication.
        assertTrue("secured-jwe-1" in server.visitors)
    }

    @Test
    fun theTokenIsRefreshedBeforeItExpiresAndWhenTheServerSaysItExpired() {
        initiate()
        // With a 62-second lifetime and a refresh one minute ahead, the second token comes about
        // 62 - 60 = 2 seconds after activation.
        server.tokenLifetime = 62
        activate(1, anonymous)
        // Refreshed a minute before its expiry: about two seconds from now.
        until { server.tokens.size == 2 }
        // The third token, fetched on the second token's schedule, gets an hour's lifetime, so no
        // timed refresh adds a fourth during the rest of the test.
        server.tokenLifetime = 3600
        until { server.tokens.size == 3 }
        host.settle(300)
        // The server no longer takes the last token: the request is answered with the expired-token
        // code, the token refreshed and the request sent again with the new one.
        server.expiredTokens += server.tokens.last()
        host.call("QuaviTroModule", "registerTransaction", JSONArray(listOf("t-1", 1.7e12, 10.5, "EUR")))
        until { server.transactions.isNotEmpty() }
        // Because the third token lasts an hour, the fourth token can only come from the
        // expired-token retry.
        assertEquals(4, server.tokens.size)
    }

    @Test
    fun logoutDisablesPushForgetsTheConversationStateAndTracksIt() {
        initiate()
        host.call("QuaviTroModule", "registerPushToken", JSONArray().put("push-1"))
        activate(1, JSONObject().put("type", "simple").put("userId", "u1"))
        until { server.pushTokens["push-1"] == true }
        resolved("logout")
        // This is checked straight after the logout resolves, without polling.
        assertEquals(false, server.pushTokens["push-1"])
        assertEquals("INITIALIZED", resolved("getActivationStatus"))
        until { event("engagement.visitor.authentication.authenticated.session.finished") != null }
    }

    @Test
    fun pushTokensAreRegisteredOnActivationEnabledAndDisabledAndPushesRecognised() {
        initiate()
        host.call("QuaviTroModule", "registerPushToken", JSONArray().put("push-1"))
        // A push token registered before activation is not sent yet.
        assertTrue(server.pushTokens.isEmpty())
        activate(1, anonymous)
        until { server.pushTokens["push-1"] == true }
        resolved("disablePushNotifications")
        assertEquals(false, server.pushTokens["push-1"])
        resolved("enablePushNotifications")
        assertEquals(true, server.pushTokens["push-1"])
        // Only the chat route counts as the SDK's push; any other route gives false.
        assertEquals(true, resolved("isQuaviTroPushNotification", JSONObject().put("route", "quavitro-conversation-sdk-chat")))
        assertEquals(false, resolved("isQuaviTroPushNotification", JSONObject().put("route", "shop")))
        host.call("QuaviTroModule", "createNotificationChannel")
        // The channel id the module reports must name a channel that createNotificationChannel
        // really created.
        val channel = resolved("getNotificationChannelId") as String
        val manager = host.application.getSystemService(NotificationManager::class.java)
        assertTrue(manager.getNotificationChannel(channel) != null)
    }

    @Test
    fun aTargetingRuleIsTriggeredItsAvailabilityReachesJsAndNavigationKeepsClearsOrReplacesIt() {
        initiate()
        activate(1, anonymous)
        // The fake triggers only the rules listed in availableRules. rule1 is listed here, rule2
        // only later.
        server.availableRules += rule1
        host.call("QuaviTroModule", "activateTargetingRule", JSONArray(listOf(rule1, "CHAT")))
        until { availability() == true }
        assertEquals(rule1, server.triggers.last().first)
        assertEquals(true, resolved("isActiveTargetingRuleAvailable"))
        assertEquals(rule1, (resolved("getActiveTargetingRule") as ReadableMap).getString("id"))
        // keep re-triggers the active rule, which shows up as a second trigger of rule1.
        host.call("QuaviTroModule", "registerUserNavigation", JSONArray(listOf("keep", null, null)))
        until { server.triggers.size == 2 }
        assertEquals(rule1, server.triggers.last().first)
        // A rule the server does not trigger is missed.
        host.call("QuaviTroModule", "registerUserNavigation", JSONArray(listOf("activate", rule2, "VIDEO")))
        until { availability() == false }
        assertEquals(rule2, server.triggers.last().first)
        // Triggered, it is tracked as the rule executed.
        server.availableRules += rule2
        host.call("QuaviTroModule", "registerUserNavigation", JSONArray(listOf("activate", rule2, "VIDEO")))
        until { event("engagement.rule.executed", last = true)?.getJSONObject("properties")?.getString("engagementRuleId") == rule2 }
        // clear drops the active rule, after which getActiveTargetingRule resolves null.
        host.call("QuaviTroModule", "registerUserNavigation", JSONArray(listOf("clear", null, null)))
        until { resolved("getActiveTargetingRule") == null }
        // The device's language, when it has no constant of its own.
        val locale = java.util.Locale.getDefault()
        // The locale is restored in finally, so later tests see the original default even if the
        // call throws.
        java.util.Locale.setDefault(java.util.Locale("fil"))
        try {
            host.call("QuaviTroModule", "setLanguage")
        } finally {
            java.util.Locale.setDefault(locale)
        }
    }

    @Test
    fun transactionsWaitForActivationAndStayQueuedWhileTheServerFails() {
        initiate()
        // Before activation the transaction is only queued: nothing reaches the server even after
        // settling.
        host.call("QuaviTroModule", "registerTransaction", JSONArray(listOf("t-1", 1.7e12, 10.5, "EUR")))
        host.settle(300)
        assertTrue(server.transactions.isEmpty())
        activate(1, anonymous)
        until { server.transactions.size == 1 }
        assertEquals("EUR", server.transactions[0].getString("currency"))
        // (Each send rewrites the queue when it ends: the next one starts after.)
        host.settle(300)
        // With the operation failing, the test waits for two attempts. t-2 must stay queued,
        // because it later arrives along with t-3.
        server.failing += "registerConcludedTransaction"
        host.call("QuaviTroModule", "registerTransaction", JSONArray(listOf("t-2", 1.7e12, 3.0, "USD")))
        until { server.operations.count { it == "registerConcludedTransaction" } == 2 }
        host.settle(300)
        server.failing.clear()
        host.call("QuaviTroModule", "registerTransaction", JSONArray(listOf("t-3", 1.7e12, 4.0, "USD")))
        until { server.transactions.size == 3 }
        // The ids are sorted because the queue's send order is not asserted.
        assertEquals(listOf("t-1", "t-2", "t-3"), server.transactions.map { it.getString("externalTransactionId") }.sorted())
        // Two at once are each sent once.
        host.call("QuaviTroModule", "registerTransaction", JSONArray(listOf("t-4", 1.7e12, 5.0, "USD")))
        host.call("QuaviTroModule", "registerTransaction", JSONArray(listOf("t-5", 1.7e12, 6.0, "USD")))
        // Waiting for at least five and then settling gives any duplicate send time to arrive; a
        // duplicate would make the list hold six ids and fail.
        until { server.transactions.size >= 5 }
        host.settle(300)
        assertEquals(listOf("t-1", "t-2", "t-3", "t-4", "t-5"), server.transactions.map { it.getString("externalTransactionId") }.sorted())
    }

    @Test
    fun customDataIsSentOnceAConversationIsOngoing() {
        initiate()
        val entries = JSONArray().put(JSONObject().put("key", "plan").put("value", "gold"))
            .put(JSONObject().put("key", "visits").put("value", 3)).put(JSONObject().put("key", "vip").put("value", true))
        // Custom data is rejected while no conversation is ongoing, here because the visitor is
        // not yet activated.
        assertEquals("rejected", call("registerCustomData", entries))
        // The visitor has a conversation on the server: once activated, it is ongoing.
        server.conversations["user-u1"] = "7b0c8a40-0000-4000-8000-000000000001" to "CHAT"
        activate(1, JSONObject().put("type", "simple").put("userId", "u1"))
        until { server.customData.isNotEmpty() }
        val sent = server.customData.single()
        assertEquals("7b0c8a40-0000-4000-8000-000000000001", sent.getString("conversationId"))
        // Each entry's value is sent in a field named after its type: stringValue, intValue or
        // booleanValue.
        assertEquals("gold", sent.getJSONArray("customData").getJSONObject(0).getString("stringValue"))
        assertEquals(3, sent.getJSONArray("customData").getJSONObject(1).getInt("intValue"))
        assertEquals(true, sent.getJSONArray("customData").getJSONObject(2).getBoolean("booleanValue"))
    }

    @Test
    fun trackedEventsReachTheCollectorWithTheVisitorAndProject() {
        initiate()
        activate(7, JSONObject().put("type", "simple").put("userId", "u1"))
        until { event("engagement.visitor.authentication.authenticated.session.started") != null }
        val properties = event("engagement.visitor.authentication.authenticated.session.started")!!.getJSONObject("properties")
        assertEquals("user-u1", properties.getString("authenticatedVuid"))
        // Project 7 is expected to appear as ha-7 in the tracked properties.
        assertEquals("ha-7", properties.getString("projectId"))
        assertEquals("mobile-app-android", properties.getString("device"))
        // The next session, another visitor's, is tracked with its own id.
        resolved("logout")
        activate(7, JSONObject().put("type", "simple").put("userId", "u2"))
        // last = true reads the newest started event, because the first one still belongs to u1.
        until { event("engagement.visitor.authentication.authenticated.session.started", last = true)!!.getJSONObject("properties").getString("authenticatedVuid") == "user-u2" }
    }

    @Test
    fun warningsAreLoggedRemotelyAndQueuedWhileTheServerIsDown() {
        initiate()
        activate(1, anonymous)
        // No rule and no conversation: opening the chat is refused with a warning.
        host.call("QuaviTroModule", "presentChatbox")
        until { logged("Preventing the chatbox opening") == 1 }
        server.down()
        host.call("QuaviTroModule", "presentChatbox")
        host.settle(500)
        server.up()
        // The warning raised while the server was down is not logged yet, so the count is still 1
        // once the server is back.
        assertEquals(1, logged("Preventing the chatbox opening"))
        // At the next start the queue is sent.
        restart()
        // restart's initiate sends the queued warning, which makes two.
        until { logged("Preventing the chatbox opening") == 2 }
    }

    private val anonymous = JSONObject().put("type", "anonymous")
    private val rule1 = "0f8fad5b-d9cb-469f-a165-70867728950e"
    private val rule2 = "7c9e6679-7425-40de-944b-e07fc1f90ae7"

    /**
     * Every test starts here, and initiate must resolve.
     */
    private fun initiate() = assertEquals("resolved", call("initiate"))

    /** The app's next start: the SDK's state is gone, what it stored is kept. */
    private fun restart() {
        // Only the status is reset; what the SDK stored, such as the visitor, is kept.
        QuaviTroSDK.activationStatus = QuaviTroSDK.ActivationStatus.OFF
        initiate()
    }

    private fun activate(projectId: Int, authentication: JSONObject, gdpr: JSONObject? = null) =
        assertEquals("resolved", call("activate", projectId, authentication, gdpr))

    private fun availability() = host.events.lastOrNull { it.first == "onActiveTargetingRuleAvailabilityUpdated" }
        ?.let { (it.second as ReadableMap).getBoolean("available") }

    /**
     * Counts the server logs containing the text, under the server's lock, as event() does for
     * events.
     */
    private fun logged(text: String) = synchronized(server) { server.logs.count { text in it.toString() } }

    /**
     * Returns the outcome word of this method's first result after the call; for example,
     * QuaviTroModule.activate rejected gives rejected. Results recorded before the call are
     * skipped by index, so an earlier call of the same method is never taken.
     */
    private fun call(method: String, vararg args: Any?): String {
        val before = host.results.size
        host.call("QuaviTroModule", method, JSONArray(args.toList()))
        until { host.results.drop(before).any { it.first.startsWith("QuaviTroModule.$method ") } }
        return host.results.drop(before).first { it.first.startsWith("QuaviTroModule.$method ") }.first.substringAfterLast(' ')
    }

    /**
     * Fails unless the call resolved, then returns the value of the latest resolved result for
     * this method.
     */
    private fun resolved(method: String, vararg args: Any?): Any? {
        assertEquals("resolved", call(method, *args))
        return host.results.last { it.first == "QuaviTroModule.$method resolved" }.second
    }

    /**
     * Returns the first event of this name, or the newest one when last is set, or null if there
     * is none.
     */
    private fun event(name: String, last: Boolean = false) = synchronized(server) {
        server.events.filter { it.getString("event") == name }.let { if (last) it.lastOrNull() else it.firstOrNull() }
    }

    /**
     * Polls the condition up to 300 times with host.settle(20) between tries. On failure, the
     * message dumps the host's results and events and the server's operations to show where the
     * flow stopped.
     */
    private fun until(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached:\n" + host.results.joinToString("\n") + "\n" + host.events.joinToString("\n") + "\n" + server.operations)
    }
}
