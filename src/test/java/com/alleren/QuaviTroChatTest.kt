package com.alleren

import android.view.View
import android.widget.EditText
import com.alleren.host.JsHost
import com.alleren.host.Operator
import com.alleren.host.Prosody
import com.alleren.host.QuaviTroServer
import com.facebook.react.bridge.ReadableMap
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxActivity
import com.quavitro.conversation.sdk.feature.conversation.SdkMessage
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.MessageState
import org.jivesoftware.smackx.chatstates.ChatState
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The conversation SDK's chat over XMPP (Debian's prosody), from the program's start through QuaviTroModule. */
@RunWith(RobolectricTestRunner::class)
class QuaviTroChatTest {
    init {
        Prosody.start()
    }

    private val server = QuaviTroServer()
    private val host = JsHost()
    private val operator by lazy { Operator() }

    @After
    fun down() {
        QuaviTroSDK.logout()
        host.settle(300)
        QuaviTroSDK.activationStatus = QuaviTroSDK.ActivationStatus.OFF
        operator.close()
        server.close()
    }

    @Test
    fun aTextGoesToTheRoomAndComesBackReceivedAndTheOperatorsTypingAndAnswerShow() {
        open()
        type("Hello")
        until { message("Hello")?.state == MessageState.RECEIVED }
        operator.join(conversationId())
        operator.typing()
        until { messages().any { it is SdkMessage.Operator.TypingIndicator } }
        operator.say("Hi, how can I help?")
        until { "Hi, how can I help?" in host.tree() }
        assertTrue(messages().none { it is SdkMessage.Operator.TypingIndicator })
        assertEquals("Hi, how can I help?", (host.events.last { it.first == "onNewMessageReceived" }.second as ReadableMap).getString("content"))
        // The visitor's typing and text reach the operator.
        chat().findViewById<EditText>(R.id.quavitro_convui_compose_edit).setText("Sure")
        until { operator.received.any { (it.getExtension(ChatStateExtension.NAMESPACE) as? ChatStateExtension)?.chatState == ChatState.composing } }
        chat().findViewById<View>(R.id.quavitro_convui_send_button).performClick()
        until { "Sure" in operator.texts() }
    }

    private val rule = "0f8fad5b-d9cb-469f-a165-70867728950e"

    /** Initiates, activates a visitor, triggers the project's rule and opens the chat screen. */
    private fun open() {
        call("initiate")
        call("activate", 1, JSONObject().put("type", "simple").put("userId", "u1"), null)
        host.call("QuaviTroModule", "activateTargetingRule", JSONArray(listOf(rule, "CHAT")))
        until { host.events.any { it.first == "onActiveTargetingRuleAvailabilityUpdated" } }
        host.call("QuaviTroModule", "presentChatbox")
        until { host.activities.any { it is ChatboxActivity } }
    }

    private fun chat() = host.activities.last { it is ChatboxActivity }

    private fun type(text: String) {
        chat().findViewById<EditText>(R.id.quavitro_convui_compose_edit).setText(text)
        chat().findViewById<View>(R.id.quavitro_convui_send_button).performClick()
    }

    private fun messages() = QuaviTroSDK.conversationControllerImpl.getConversation().getMessages()

    private fun message(text: String) = messages().firstOrNull { (it.kind as? MessageKind.Text)?.content == text }

    private fun conversationId(): String {
        until { server.conversations["user-u1"] != null }
        return server.conversations.getValue("user-u1").first
    }

    private fun call(method: String, vararg args: Any?) {
        val before = host.results.size
        host.call("QuaviTroModule", method, JSONArray(args.toList()))
        until { host.results.drop(before).any { it.first == "QuaviTroModule.$method resolved" } }
    }

    private fun until(condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached:\n" + host.tree() + host.results.joinToString("\n") + "\n" + host.events.joinToString("\n") + "\n" + server.operations)
    }
}
