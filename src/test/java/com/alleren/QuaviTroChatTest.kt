/*
 * Drives the conversation SDK the way JS would, through host.call on QuaviTroModule, against an
 * XMPP server started in init, a QuaviTroServer that records operations, grades, consent and
 * files, and an Operator that joins the visitor's room and sends stanzas. Most tests call open()
 * to initiate, activate visitor u1, activate the rule and present the chat. They then send a text,
 * wait for it to be RECEIVED, and only then let the operator join the room found by
 * conversationId(). Every wait goes through until(), which polls a condition and settles the host
 * between tries. down() logs out, resets the activation status and closes the operator and server
 * after each test.
 */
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
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ActionsExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.CardBundleSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.CardExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.CardSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ChoicesExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ConversationClosedEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.FileExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.FileSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.LinkActionExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.LinkExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.LinkSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ProductOfferBundleSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ProductOfferExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ProductOfferSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.QuickRepliesExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.QuickRepliesSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.SelectActionExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.WaitingTimeEstimatedEventExtension
import com.quavitro.conversation.ui.models.WaitingTimeEstimationType
import com.quavitro.conversation.ui.models.WaitingTimeReplyType
import android.app.DownloadManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.widget.ImageView
import com.quavitro.conversation.sdk.feature.chatbox.attachment.ImageAttachmentViewerActivity
import com.quavitro.conversation.sdk.feature.chatbox.attachment.UploadFile
import java.io.File
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.VisitorBlockedEventExtension
import com.quavitro.conversation.ui.models.MessageAttachment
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
    /**
     * This init block is declared before the properties, so it runs before the server and host
     * below are created; JUnit builds a new instance for each test, so it runs once per test.
     */
    init {
        Prosody.start()
    }

    private val server = QuaviTroServer()
    private val host = JsHost()
    /**
     * Created on first use. For a test that never talks to the operator, that first use is the
     * close() call in down().
     */
    private val operator by lazy { Operator() }

    @After
    fun down() {
        // The logout comes first, and the 300 ms settle lets its work run before activation is
        // reset and the connections close.
        QuaviTroSDK.logout()
        host.settle(300)
        // Set back to OFF after the logout so that each test starts from the same activation
        // state.
        QuaviTroSDK.activationStatus = QuaviTroSDK.ActivationStatus.OFF
        operator.close()
        server.close()
    }

    @Test
    fun aTextGoesToTheRoomAndComesBackReceivedAndTheOperatorsTypingAndAnswerShow() {
        // open() leaves the chat screen showing, with visitor u1 activated and the rule active.
        open()
        // Nothing to send from an empty compose field: no send button.
        val send = chat().findViewById<View>(R.id.quavitro_convui_send_button)
        // Waits for the compose view to be shown, so the send button's visibility is checked only
        // once the screen is up.
        until { chat().findViewById<View>(R.id.quavitro_sdk_chatbox_composeview).isShown }
        assertFalse(send.isShown)
        type("Hello")
        // RECEIVED is awaited before the operator joins; conversationId() then polls the server
        // until it has a conversation for user-u1.
        until { message("Hello")?.state == MessageState.RECEIVED }
        operator.join(conversationId())
        operator.typing()
        // A typing chat state with no text becomes a TypingIndicator entry in the SDK's message
        // list.
        until { messages().any { it is SdkMessage.Operator.TypingIndicator } }
        operator.say("Hi, how can I help?")
        until { "Hi, how can I help?" in host.tree() }
        // Once the answer shows, the indicator has been removed. This is checked on the SDK's
        // list, not on the view tree.
        assertTrue(messages().none { it is SdkMessage.Operator.TypingIndicator })
        // The last onNewMessageReceived event sent to JS carries the operator's text under
        // content.
        assertEquals("Hi, how can I help?", (host.events.last { it.first == "onNewMessageReceived" }.second as ReadableMap).getString("content"))
        // The visitor's typing and text reach the operator.
        chat().findViewById<EditText>(R.id.quavitro_convui_compose_edit).setText("Sure")
        // Setting the text without sending it is enough for a composing chat state to reach the
        // operator.
        until { operator.messages().any { (it.getExtension(ChatStateExtension.NAMESPACE) as? ChatStateExtension)?.chatState == ChatState.composing } }
        // Now that the field holds text, the send button shows again.
        assertTrue(send.isShown)
        send.performClick()
        until { "Sure" in operator.texts() }
    }

    @Test
    fun theChatOpensOnlyWithARuleOrAConversationIsCustomisedAndCloses() {
        // The visitor is activated but no targeting rule is active yet, so presentChatbox below
        // opens no activity.
        call("initiate")
        call("activate", 1, JSONObject().put("type", "simple").put("userId", "u1"), null)
        host.call("QuaviTroModule", "presentChatbox")
        host.settle(300)
        assertTrue(host.activities.isEmpty())
        // setupChatbox takes one options object. The colour literal is above Int.MAX_VALUE, which
        // makes it a Long in Kotlin, so toInt() turns it into the signed ARGB Int.
        host.call("QuaviTroModule", "setupChatbox", JSONArray().put(JSONObject().put("toolbarTitle", "Help desk").put("mainColor", 0xFF336699.toInt())))
        // activated = true skips initiate and activate, which were already done above.
        open(activated = true)
        assertTrue("Help desk" in host.tree())
        // An empty chat: its history loaded, the loader hides.
        until { server.operations.any { it.startsWith("visitorMessages") } }
        host.settle(300)
        assertFalse(chat().findViewById<View>(R.id.quavitro_sdk_chatbox_loader).isShown)
        // resolved() calls the module method and returns the value it resolved to JS.
        assertEquals(true, resolved("isChatboxPresented"))
        until { host.events.any { it.first == "onChatboxOpened" } }
        host.call("QuaviTroModule", "dismissChatbox")
        // isDestroyed is polled because the dismissal does not finish the activity within the
        // call.
        until { chat().isDestroyed }
        assertEquals(false, resolved("isChatboxPresented"))
        assertTrue(host.events.any { it.first == "onChatboxClosed" })
    }

    @Test
    fun aRoutingFailureIsToldTheVisitorThenABlockAndAClosedConversationEndIt() {
        open()
        type("Hello")
        until { message("Hello")?.state == MessageState.RECEIVED }
        // This text goes straight to the visitor's JID, outside the room, and carries the routing
        // failure that the chat shows as the notice below.
        operator.tell("user-u1@${Prosody.DOMAIN}", "!routing_operator_not_found")
        until { "No advisor is available right now. Please try again later." in host.tree() }
        // conversationId() also stores the room in operatorRoom; the second conversation below
        // depends on that.
        operator.join(conversationId())
        operator.send(ConversationClosedEventExtension(isSurveyDisabled = true))
        // Once the closed event is handled, getOngoingConversation resolves to null, and the last
        // update sent to JS is null as well.
        until { resolved("getOngoingConversation") == null }
        assertEquals(null, (host.events.last { it.first == "onOngoingConversationUpdated" }.second))
        // (The visitor leaves the room and its connection closes, in the background.)
        host.settle(1000)
        // A new conversation, then the visitor is blocked: the compose bar goes.
        type("Again")
        // This message starts a new conversation, awaited again through its RECEIVED state.
        until { message("Again")?.state == MessageState.RECEIVED }
        // operatorRoom now holds the new room, so the tracking check below matches this
        // conversation and not the closed one.
        operator.join(conversationId())
        // Its start is tracked with its own id.
        until { synchronized(server) { server.events.any { it.getString("event") == "conversations.chatbox.conversationStarted" &&
            it.getJSONObject("properties").getString("conversationId") == operatorRoom } } }
        // The block event leaves no ongoing conversation and hides the compose bar.
        operator.send(VisitorBlockedEventExtension())
        until { !chat().findViewById<View>(R.id.quavitro_sdk_chatbox_composeview).isShown }
        assertEquals(null, resolved("getOngoingConversation"))
    }

    @Test
    fun aClosedConversationStartsTheSurveyWhoseAnswersAreGraded() {
        open()
        type("Hello")
        until { message("Hello")?.state == MessageState.RECEIVED }
        operator.join(conversationId())
        // Taken before the close so the grades can be matched to this conversation's id.
        val conversation = conversationId()
        // With the survey enabled, the close leads into the questions instead of simply ending the
        // conversation.
        operator.send(ConversationClosedEventExtension(isSurveyDisabled = false))
        until { "How satisfied are you with this conversation?" in host.tree() }
        host.click("🤩 Very satisfied")
        until { "How likely are you to recommend us, from 0 to 10?" in host.tree() }
        host.click("9")
        until { "Would you like to add a comment?" in host.tree() }
        // The free comment is answered through the ordinary compose field.
        type("Quick and kind")
        // Three grades are expected: the satisfaction choice graded as 5, the 0–10 answer as
        // given, and the comment as text.
        until { server.grades.size == 3 }
        assertEquals(listOf("CSAT" to "5", "NPS" to "9", "COMMENT" to "Quick and kind"), server.grades.map { it.getString("grade") to it.get("value").toString() })
        // Each grade carries the closed conversation's id and the visitor's vuid.
        assertTrue(server.grades.all { it.getString("conversationId") == conversation && it.getString("vuid") == "user-u1" })
        // The outro, then the chat closes by itself.
        until { "Thank you for your answers. This window will close." in host.tree() }
        // 400 polls, each followed by a 20 ms settle, give the outro time to close the chat by
        // itself.
        until(400) { chat().isDestroyed }
    }

    @Test
    fun gdprConsentIsReadFromTheServerAskedInTheChatAndSentBothWays() {
        call("initiate")
        // The last argument enables consent. Activation then queries the server's stored answer
        // (getGDPRConsent) before the question shows.
        call("activate", 1, JSONObject().put("type", "simple").put("userId", "u1"), JSONObject().put("enabled", true).put("legalUrl", "https://legal.example/privacy"))
        open(activated = true)
        until { "We keep the messages of this conversation to answer you. Do you agree?" in host.tree() }
        assertTrue("getGDPRConsent" in server.operations)
        // While the question is open, the compose bar stays hidden.
        assertTrue(!chat().findViewById<View>(R.id.quavitro_sdk_chatbox_composeview).isShown)
        // Disagreeing is stored on the server as false and shows the refusal notice, but the
        // question can still be answered, as the agree below shows.
        host.click("I disagree")
        until { server.consent["user-u1"] == false }
        until { "Without your consent we cannot start the conversation." in host.tree() }
        host.click("I agree")
        until { server.consent["user-u1"] == true }
        until { chat().findViewById<View>(R.id.quavitro_sdk_chatbox_composeview).isShown }
        // Activated again (the stored answer went with the logout): the server's consent is read, no question, the compose bar shows.
        host.call("QuaviTroModule", "dismissChatbox")
        until { chat().isDestroyed }
        call("logout")
        call("activate", 1, JSONObject().put("type", "simple").put("userId", "u1"), JSONObject().put("enabled", true).put("legalUrl", "https://legal.example/privacy"))
        host.settle(300)
        // These steps repeat open() after its activate calls: the rule is activated and awaited,
        // then the chat is presented.
        host.call("QuaviTroModule", "activateTargetingRule", JSONArray(listOf(rule, "CHAT")))
        until { resolved("isActiveTargetingRuleAvailable") == true }
        host.call("QuaviTroModule", "presentChatbox")
        until { !chat().isDestroyed }
        // A second getGDPRConsent operation proves the answer was read from the server again after
        // the logout.
        until { server.operations.count { it == "getGDPRConsent" } == 2 }
        until { chat().findViewById<View>(R.id.quavitro_sdk_chatbox_composeview).isShown }
        // The server already holds true, so the question is not asked again.
        assertFalse("We keep the messages of this conversation to answer you. Do you agree?" in host.tree())
    }

    @Test
    fun richOperatorContentIsShownAndItsActionsAnswered() {
        open()
        type("Hello")
        until { message("Hello")?.state == MessageState.RECEIVED }
        operator.join(conversationId())
        operator.send(CardSentEventExtension(CardExtension("Gold card", "No fees abroad", null, null, null,
            ActionsExtension(listOf(SelectActionExtension("Order it"), LinkActionExtension("Details", "${server.url}pages/gold"))))))
        until { "Gold card" in host.tree() && "No fees abroad" in host.tree() }
        host.click("Order it")
        until { "Order it" in operator.texts() }
        operator.send(CardBundleSentEventExtension("Our cards", listOf(CardExtension("Silver card", "Free withdrawals", null, null, null, null),
            CardExtension("Black card", "Lounge access", null, null, null, null)), MessageAttachment.ActionType.LINK))
        until { "Our cards" in host.tree() && "Silver card" in host.tree() && "Black card" in host.tree() }
        operator.send(ProductOfferSentEventExtension(ProductOfferExtension("Travel cover", "20 €", "15 €", "available", "A year abroad", null,
            ActionsExtension(listOf(LinkActionExtension("Subscribe", "${server.url}pages/cover"))))))
        until { "Travel cover" in host.tree() && "15 €" in host.tree() && "Subscribe" in host.tree() }
        operator.send(ProductOfferBundleSentEventExtension(listOf(ProductOfferExtension("Phone cover", "5 €", null, "available", null, null, null),
            ProductOfferExtension("Car cover", "30 €", null, "unavailable", null, null, null))))
        until { "Phone cover" in host.tree() && "Car cover" in host.tree() }
        operator.send(QuickRepliesSentEventExtension(QuickRepliesExtension("Which colour?", ChoicesExtension(listOf("Red", "Blue")))))
        until { "Which colour?" in host.tree() }
        host.click("Blue")
        until { "Blue" in operator.texts() }
        operator.send(LinkSentEventExtension(LinkExtension("Our offers", "${server.url}pages/offers")))
        until { "Our offers" in host.tree() && "All about offers" in host.tree() }
        operator.send(FileSentEventExtension(FileExtension("terms.pdf", "application/pdf", "${server.url}files/terms")))
        until { "terms.pdf" in host.tree() }
        operator.send(WaitingTimeEstimatedEventExtension("An advisor answers within 5 minutes", WaitingTimeReplyType.FIRST_REPLY, WaitingTimeEstimationType.DELAY))
        until { "An advisor answers within 5 minutes" in host.tree() }
    }

    @Test
    fun theFloatingButtonShowsForARuleOrAConversationWithItsChannelsIconAndABadgeAndOpensTheChat() {
        call("initiate")
        // The default floating button is enabled before activation, yet it stays absent until a
        // rule makes a channel available.
        host.call("QuaviTroModule", "setupDefaultFloatingButton", JSONArray().put(true))
        call("activate", 1, JSONObject().put("type", "simple").put("userId", "u1"), null)
        until { "ongoingConversation" in server.operations }
        // The app's own screen, running when JS initiated.
        val screen = host.activity
        host.settle(300)
        assertEquals(null, screen.findViewById<View>(R.id.quavitro_sdk_default_floating_button))
        // A VIDEO rule shows the button with the video icon; the user navigation naming CHAT below
        // switches it to the chat icon.
        host.call("QuaviTroModule", "activateTargetingRule", JSONArray(listOf(rule, "VIDEO")))
        until { screen.findViewById<View>(R.id.quavitro_sdk_default_floating_button) != null }
        assertEquals(R.drawable.quavitro_sdk_ic_video, icon(screen))
        host.call("QuaviTroModule", "registerUserNavigation", JSONArray(listOf("activate", rule, "CHAT")))
        until { icon(screen) == R.drawable.quavitro_sdk_ic_chat }
        // No badge while nothing is unread.
        assertFalse(screen.findViewById<View>(R.id.quavitro_sdk_conversation_button_badge).isShown)
        // A conversation; the chat closed, the operator's answer shows the badge.
        screen.findViewById<View>(R.id.quavitro_sdk_conversation_button_background).performClick()
        until { host.activities.any { it is ChatboxActivity } }
        type("Hello")
        until { message("Hello")?.state == MessageState.RECEIVED }
        operator.join(conversationId())
        host.call("QuaviTroModule", "dismissChatbox")
        until { chat().isDestroyed }
        // A fresh screen is started after the chat closed, so the answer below arrives while an
        // app screen is in front.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        operator.say("Are you there?")
        until { host.events.any { it.first == "onNewMessageReceived" } }
        // The badge is looked for on a screen built after the message arrived, with ?. because the
        // button may not be attached yet.
        val next = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        until { next.findViewById<View>(R.id.quavitro_sdk_conversation_button_badge)?.isShown == true }
    }

    /**
     * Reads, through Robolectric's shadow, which drawable resource the floating button's icon was
     * created from.
     */
    private fun icon(activity: android.app.Activity) = shadowOf(activity.findViewById<ImageView>(R.id.quavitro_sdk_conversation_button_icon).drawable).createdFromResId

    @Test
    fun imagesAndPdfsAreUploadedAndSentBigOnesRefusedAndReceivedOnesOpened() {
        open()
        type("Hello")
        until { message("Hello")?.state == MessageState.RECEIVED }
        operator.join(conversationId())
        // A 40x30 JPEG is written to disk and handed over as the picker would hand it.
        attach(file("photo.jpg") { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }, "image/jpeg")
        until { sentFiles().size == 1 }
        // sentFiles() keeps only stanzas from the visitor's resource, so the files the operator
        // sends later are not counted.
        val photo = sentFiles()[0] as MessageKind.Image
        assertEquals("photo.jpg", photo.image.fileName)
        // The uploaded image's URL points into the fake server's file store.
        assertTrue(photo.image.url.startsWith("${server.url}files/"))
        attach(file("terms.pdf") { it.write("%PDF-1.4 terms".toByteArray()) }, "application/pdf")
        until { sentFiles().size == 2 }
        val terms = sentFiles()[1] as MessageKind.File
        // The key into server.files is the URL's last segment, and each stored pair is the mime
        // type and the bytes.
        assertEquals("%PDF-1.4 terms", server.files.getValue(terms.file.url.substringAfterLast('/')).second.decodeToString())
        assertEquals(setOf("image/jpeg", "application/pdf"), server.files.values.map { it.first }.toSet())
        // Over 10 MB: refused.
        val big = file("big.pdf") { it.write(ByteArray(10)) }
        (chat() as ChatboxActivity).onFileReady(UploadFile(Uri.fromFile(big), big.path, "application/pdf", "big.pdf", 20_000_000))
        // The refusal depends on the size declared in UploadFile, 20_000_000, not on the 10 bytes
        // actually on disk.
        until { "The file is over 10 MB" in host.tree() }
        // Still two files, because the refused one never reached the upload.
        assertEquals(2, server.files.size)
        // The error goes with the next message sent, or with a tap on it.
        val error = chat().findViewById<View>(R.id.quavitro_sdk_chatbox_error_view)
        type("A smaller one soon")
        // Sending a text clears the error view.
        until { !error.isShown }
        (chat() as ChatboxActivity).onFileReady(UploadFile(Uri.fromFile(big), big.path, "application/pdf", "big.pdf", 20_000_000))
        until { error.isShown }
        // A tap on the error view, named here by its id, hides it at once.
        host.click("quavitro_sdk_chatbox_error_view")
        assertFalse(error.isShown)
        // A file from the operator is downloaded, an image opened in the viewer.
        operator.send(FileSentEventExtension(FileExtension("shared.pdf", "application/pdf", terms.file.url)))
        until { "shared.pdf" in host.tree() }
        host.click("shared.pdf")
        // Robolectric's DownloadManager shadow counts enqueued requests; one request means the tap
        // on the PDF started its download.
        val downloads = shadowOf(host.application.getSystemService(DownloadManager::class.java))
        until { downloads.requestCount == 1 }
        operator.send(FileSentEventExtension(FileExtension("view.jpg", "image/jpeg", photo.image.url)))
        // The image message is matched by file name in the SDK's list, and the settle lets its
        // view bind before the tap.
        until { messages().any { (it.kind as? MessageKind.Image)?.image?.fileName == "view.jpg" } }
        host.settle(500)
        host.click("quavitro_convui_message_image")
        until { host.activities.any { it is ImageAttachmentViewerActivity } }
    }

    @Test
    fun anAttachmentWhoseUploadFailedIsSentWhenRetried() {
        open()
        type("Hello")
        until { message("Hello")?.state == MessageState.RECEIVED }
        operator.join(conversationId())
        // From here uploads fail, so the attachment stays unsent with a retry label.
        server.uploadFails = true
        attach(file("terms.pdf") { it.write("%PDF-1.4 terms".toByteArray()) }, "application/pdf")
        until { "Not sent, tap to retry" in host.tree() }
        // Nothing reached the operator while uploads were failing.
        assertTrue(sentFiles().isEmpty())
        server.uploadFails = false
        // Tapping the failed attachment by its file name retries the upload, which the server now
        // accepts.
        host.click("terms.pdf")
        until { sentFiles().size == 1 }
        until { "Not sent, tap to retry" !in host.tree() }
    }

    /** A file in the app's pictures folder, written by [write]. */
    private fun file(name: String, write: (java.io.OutputStream) -> Unit) =
        File(host.application.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name).apply { outputStream().use(write) }

    /** The file as the chat's picker hands it over. */
    private fun attach(file: File, mimeType: String) =
        (chat() as ChatboxActivity).onFileReady(UploadFile(Uri.fromFile(file), file.path, mimeType, file.name, file.length()))

    /** What the visitor's file_sent stanzas carried, as the operator received them. */
    private fun sentFiles() = operator.messages().filter { it.from.resourceOrEmpty.toString() == "user-u1" }
        .flatMap { it.extensions.filterIsInstance<FileSentEventExtension>() }.mapNotNull { it.kind }

    @Test
    fun pastMessagesComeFromTheServerPageByPageAndTheRulesProactiveMessagesFollow() {
        // History starts an hour back with one message a second, so the 45 are in order and all
        // older than the proactive messages.
        val start = System.currentTimeMillis() - 3_600_000
        // The flag is true for even indexes; "Past message 1" has index 0, so it is flagged true,
        // and the last assertion finds it sent by the visitor.
        server.history["user-u1"] = MutableList(45) { Triple("Past message ${it + 1}", it % 2 == 0, start + it * 1000L) }
        // Proactive messages are keyed by the rule id that open() activates.
        server.proactive[rule] = listOf("Welcome back!", "Anything else?")
        open()
        until { message("Past message 45") != null && message("Anything else?") != null }
        // Only a latest page comes first: message 5 is absent until older messages are asked for.
        assertEquals(null, message("Past message 5"))
        // The proactive messages come from the rule's bot, one after the other.
        assertTrue(messages().indexOf(message("Welcome back!")) < messages().indexOf(message("Anything else?")))
        // Older messages on demand.
        until { host.activities.last().findViewById<View>(R.id.quavitro_convui_load) != null || scrollTop() }
        host.click("quavitro_convui_load")
        until { message("Past message 1") != null }
        // Exactly 45 history texts once both pages are in.
        assertEquals(45, messages().count { (it.kind as? MessageKind.Text)?.content?.startsWith("Past message") == true })
        assertTrue(message("Past message 1")!!.sender is com.quavitro.conversation.sdk.feature.conversation.MessageSender.Visitor)
    }

    /** Scrolls the message list to its top; false, to go on waiting. */
    private fun scrollTop(): Boolean {
        // Scrolling to position 0 is what brings the list's top, and the load control, into view.
        chat().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.quavitro_sdk_chatbox_recycler_view).scrollToPosition(0)
        return false
    }

    /**
     * The targeting rule id used by open(), by the floating button and GDPR tests, and as the key
     * for the proactive messages.
     */
    private val rule = "0f8fad5b-d9cb-469f-a165-70867728950e"

    /** Initiates, activates a visitor (unless done), triggers the project's rule and opens the chat screen. */
    private fun open(activated: Boolean = false) {
        // Skipped when a test has already activated with its own options, such as GDPR settings or
        // earlier setup calls.
        if (!activated) {
            call("initiate")
            call("activate", 1, JSONObject().put("type", "simple").put("userId", "u1"), null)
        }
        // Activation restarts any conversation the visitor has; without one, it closes the chat.
        until { "ongoingConversation" in server.operations }
        // The settle lets the work that follows activation run before the rule is activated.
        host.settle(300)
        // The rule id and the channel go as one JSON array of arguments.
        host.call("QuaviTroModule", "activateTargetingRule", JSONArray(listOf(rule, "CHAT")))
        // Waits until JS is told about the rule's availability; presenting earlier opens nothing,
        // as the second test shows.
        until { host.events.any { it.first == "onActiveTargetingRuleAvailabilityUpdated" } }
        host.call("QuaviTroModule", "presentChatbox")
        until { host.activities.any { it is ChatboxActivity } }
    }

    /**
     * The latest chat screen, which stays found after a dismissal until a new one opens; last{}
     * throws NoSuchElementException if none was ever opened.
     */
    private fun chat() = host.activities.last { it is ChatboxActivity }

    private fun type(text: String) {
        // Sets the text and then clicks send, as a user would; the send button only shows for
        // non-empty text.
        chat().findViewById<EditText>(R.id.quavitro_convui_compose_edit).setText(text)
        chat().findViewById<View>(R.id.quavitro_convui_send_button).performClick()
    }

    /**
     * Reads the SDK's conversation through its controller rather than the view tree.
     */
    private fun messages() = QuaviTroSDK.conversationControllerImpl.getConversation().getMessages()

    /**
     * The first text message with exactly this content, or null while it has not arrived.
     */
    private fun message(text: String) = messages().firstOrNull { (it.kind as? MessageKind.Text)?.content == text }

    private fun conversationId(): String {
        // Waits for the server to hold a conversation for user-u1, then returns the first element
        // of its pair and stores it as operatorRoom.
        until { server.conversations["user-u1"] != null }
        return server.conversations.getValue("user-u1").first.also { operatorRoom = it }
    }

    /** The room the operator last joined. */
    private var operatorRoom: String? = null

    private fun call(method: String, vararg args: Any?): Any? {
        // Results are counted before the call, so only results added after it are searched, even
        // if the same method resolved earlier.
        val before = host.results.size
        host.call("QuaviTroModule", method, JSONArray(args.toList()))
        // A method that never resolves makes until() fail after its polls.
        until { host.results.drop(before).any { it.first == "QuaviTroModule.$method resolved" } }
        return host.results.drop(before).first { it.first == "QuaviTroModule.$method resolved" }.second
    }

    /**
     * resolved() is call() with no arguments, used for the query methods.
     */
    private fun resolved(method: String) = call(method)

    /**
     * Polls up to tries times with a 20 ms settle after each miss; the default is 400 tries.
     */
    private fun until(tries: Int = 400, condition: () -> Boolean) {
        repeat(tries) {
            // Checked before the first settle, so a condition that already holds returns at once.
            if (condition()) return
            host.settle(20)
        }
        // On timeout, dumps the view tree, results, events and server operations to show where the
        // flow stopped.
        fail("not reached:\n" + host.tree() + host.results.joinToString("\n") + "\n" + host.events.joinToString("\n") + "\n" + server.operations)
    }
}
