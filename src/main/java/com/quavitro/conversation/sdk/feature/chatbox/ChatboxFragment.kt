/*
 * Builds the chat list and the compose bar, then keeps them in step with the conversation
 * controller. onCreateView makes the adapter from the chatbox configuration and wires the compose
 * bar. onViewCreated registers this fragment among the controller's fragment callbacks and starts
 * the first load on the IO scope, and onDestroyView cancels that load and unregisters it. Most
 * controller callbacks end in refreshConversation, which rebuilds the whole list from the
 * controller's messages, while errors go to showError. Taps on messages, quick replies, cards and
 * links go back to the controller, the hosting AttachmentActivity, VideoLobbyActivity or an
 * ACTION_VIEW intent.
 */
package com.quavitro.conversation.sdk.feature.chatbox

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.databinding.QuavitroSdkChatboxFragmentBinding
import com.quavitro.conversation.sdk.feature.chatbox.attachment.AttachmentActivity
import com.quavitro.conversation.sdk.feature.chatbox.attachment.UploadFile
import com.quavitro.conversation.sdk.feature.conversation.LocalMessageProvider
import com.quavitro.conversation.sdk.feature.conversation.SdkMessage
import com.quavitro.conversation.sdk.feature.gdpr.GDPREnabledOption
import com.quavitro.conversation.sdk.feature.gdpr.GDPROption
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import com.quavitro.conversation.sdk.feature.tracking.TrackedEvent
import com.quavitro.conversation.sdk.feature.tracking.track
import com.quavitro.conversation.sdk.feature.video.VideoLobbyActivity
import com.quavitro.conversation.ui.adapters.MessageRecyclerViewAdapter
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Highlight
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageConfiguration
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.MessageSideAction
import com.quavitro.conversation.ui.models.MessageState
import com.quavitro.conversation.ui.viewholders.MessageListeners
import com.quavitro.conversation.ui.views.ComposeView
import kotlinx.coroutines.Job
import org.jivesoftware.smackx.chatstates.ChatState

/**
 * The chat screen that ChatboxActivity hosts: the conversation's messages, the compose bar, the
 * loader and the error view. It shows what the conversation controller holds and hands the
 * visitor's actions to it.
 */
internal class ChatboxFragment : Fragment(), ChatboxFragmentCallback, MessageListeners {

    /**
     * Set in onCreateView; every UI method below reads it, so they must run only after the view is
     * created.
     */
    lateinit var binding: QuavitroSdkChatboxFragmentBinding

    /**
     * Starts empty; refreshConversation replaces its whole content on each update.
     */
    private lateinit var adapter: MessageRecyclerViewAdapter

    /**
     * Read through QuaviTroSDK on each access rather than stored, so every call reaches the
     * instance the SDK holds at that moment.
     */
    private val controller get() = QuaviTroSDK.conversationControllerImpl

    /**
     * The first conversation load, kept so onDestroyView can cancel it if the view goes before the
     * load ends.
     */
    private var loadJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QuavitroSdkChatboxFragmentBinding.inflate(inflater)
        val configuration = QuaviTroSDK.chatboxControllerImpl.configuration
        // Missing text colours fall back to black for incoming and white for outgoing bubbles, and
        // a missing accent colour falls back to the main colour; the font is loaded from the app's
        // assets only when a font path is set.
        adapter = MessageRecyclerViewAdapter(
            mutableListOf(),
            resources.displayMetrics.widthPixels,
            this,
            ConversationConfiguration(
                senderId = PreferencesAccessor.getItem(PreferenceItem.VISITOR_VUID, ""),
                typeface = configuration.fontPath?.let { Typeface.createFromAsset(requireContext().assets, it) },
                incomingMessageConfiguration = MessageConfiguration(
                    configuration.incomingMessageBackgroundColor,
                    configuration.incomingMessageTextColor ?: Color.BLACK,
                    configuration.incomingMessageStrokeColor
                ),
                outgoingMessageConfiguration = MessageConfiguration(
                    configuration.outgoingMessageBackgroundColor,
                    configuration.outgoingMessageTextColor ?: Color.WHITE,
                    configuration.outgoingMessageStrokeColor
                ),
                accentColor = configuration.accentColor ?: configuration.mainColor
            )
        )
        // stackFromEnd keeps a short list pinned to the bottom, next to the compose bar.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        binding.recyclerView.adapter = adapter
        setupComposeView(binding.composeView)
        // Tapping the error view only hides it; it retries nothing.
        binding.errorView.setOnClickListener { it.isVisible = false }
        return binding.root
    }

    private fun setupComposeView(composeView: ComposeView) {
        // Each compose event goes to the controller: a send becomes a text message, typing becomes
        // a chat state, and the two attach buttons become upload requests.
        composeView.sendButtonClickListener = object : ComposeView.SendButtonClickListener {
            override fun onSendButtonClicked(text: String) = controller.sendTextMessage(text)
        }
        composeView.textChangedListener = object : ComposeView.TextChangedListener {
            override fun onTextChanged(text: String) {
                // The draft is stored under CURRENT_TEXT on every change; an emptied field reports
                // paused, and any text reports composing.
                PreferencesAccessor.setItem(PreferenceItem.CURRENT_TEXT, text)
                controller.sendChatState(if (text.isEmpty()) ChatState.paused else ChatState.composing)
            }
        }
        composeView.imageButtonClickListener = object : ComposeView.ImageButtonClickListener {
            override fun onImageButtonClicked() = requestUpload(isFile = false)
        }
        composeView.fileButtonClickListener = object : ComposeView.FileButtonClickListener {
            override fun onFileButtonClicked() = requestUpload(isFile = true)
        }
        // Both attach buttons follow the same controller check, read once when the view is built.
        composeView.isImageButtonVisible = controller.isFileUploadAllowed()
        composeView.isFileButtonVisible = controller.isFileUploadAllowed()
    }

    private fun requestUpload(isFile: Boolean) {
        // The click is tracked even when the host is not an AttachmentActivity, in which case
        // nothing else happens.
        track(TrackedEvent.Chatbox.AttachFileClicked)
        (activity as? AttachmentActivity)?.requestUpload(isFile)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering before the first load starts lets controller updates during that load reach
        // refreshConversation.
        controller.getFragmentCallbacks().add(this)
        onVisibilityChanged(controller.isGdprConsentSatisfied(), controller.isSatisfactionFlowActive())
        // Listeners hear opened here and closed in onDestroyView, so each view pairs one open with
        // one close.
        QuaviTroSDK.chatboxControllerImpl.listeners.forEach { it.onChatboxOpened() }
        loadJob = QuaviTroSDK.ioSdkScope { retrieveConversation(isFirstLoad = true) }
    }

    override fun onPause() {
        super.onPause()
        // Saves the last message id each time the screen leaves the foreground.
        controller.saveLastMessageId()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadJob?.cancel()
        // Unregistering stops controller callbacks from reaching a view that no longer exists.
        controller.getFragmentCallbacks().remove(this)
        QuaviTroSDK.chatboxControllerImpl.listeners.forEach { it.onChatboxClosed() }
    }

    fun onFileReady(uploadFile: UploadFile) {
        // requireContext throws if the fragment is detached by the time the file is ready.
        controller.sendAttachmentMessage(requireContext(), uploadFile)
    }

    fun showLoader() {
        binding.quavitroSdkChatboxLoader.isVisible = true
    }

    fun onPastConversationLoaded() = refreshConversation()

    /** Shows the conversation's messages, with the load-past button while older ones remain. */
    fun refreshConversation() {
        // Callbacks can arrive after the fragment is detached; this guard keeps the adapter and
        // binding from being used then.
        if (!isAdded) return
        // Maps each SDK message to the UI model field by field, so the adapter holds only UI
        // messages.
        val messages = controller.getConversation().getMessages().map {
            Message(it.messageId, it.sender, it.sentDate, it.kind, it.state)
        }
        // The load-past button shows only when pagination info exists and says more remain; null
        // pagination counts as none.
        adapter.setMessages(messages, controller.getPaginationInfo()?.hasMore == true)
        binding.quavitroSdkChatboxLoader.isVisible = false
        // Jumps to the newest item after each refresh; with no messages there is no position to
        // scroll to.
        if (messages.isNotEmpty()) {
            binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
    }

    private fun showError(text: String) {
        // The loader hides first so the error is not shown under a spinner.
        binding.quavitroSdkChatboxLoader.isVisible = false
        binding.errorView.setSubtitle(text)
        binding.errorView.isVisible = true
    }

    private fun openUrl(uri: Uri) {
        // Host listeners get the first chance, and none stops at the first one that returns true.
        // Example: with listeners a returning false and b returning true, b handles the URL and no
        // intent starts. Only when every listener returns false does ACTION_VIEW let the system
        // pick an app.
        if (controller.listeners.none { it.handleClickedUrl(uri) }) {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    private fun onAction(action: MessageAttachment.Action) {
        // Link actions open like any link, select actions send their title as if it were typed,
        // and any other action is ignored.
        when (action) {
            is MessageAttachment.LinkAction -> openUrl(Uri.parse(action.url))
            is MessageAttachment.SelectAction -> controller.sendTextMessage(action.title)
            else -> Unit
        }
    }

    // ChatboxFragmentCallback

    override fun onError(error: Throwable) = showError(error.message ?: error.javaClass.simpleName)

    override fun onVisitorBlocked() {
        // The list refreshes first, then the compose bar hides so the blocked visitor cannot
        // write.
        refreshConversation()
        binding.composeView.isVisible = false
    }

    /** A message the room received (sent, then echoed) hides the error view. */
    override fun onMessageUpdated(message: SdkMessage) {
        if (message.state == MessageState.RECEIVED) binding.errorView.isVisible = false
        refreshConversation()
    }

    override fun onMessagesUpdated() = refreshConversation()

    override fun onMessageAdded(message: SdkMessage) = refreshConversation()

    override fun onConversationStartFailed() = showError("The conversation could not start")

    override fun onEscalationStarted(correlationId: String) = refreshConversation()

    override fun onFileSizeLimitExceeded() = showError("The file is over 10 MB")

    /** The compose bar shows once GDPR consent is settled and the survey takes free text. */
    override fun onVisibilityChanged(visible: Boolean, animated: Boolean) {
        binding.composeView.isVisible = visible && animated
    }

    override fun onMessageSent(message: SdkMessage) = refreshConversation()

    override fun onSendFailed(error: Throwable) = onError(error)

    override fun onRetryFailed(error: Throwable) = onError(error)

    override fun onMessageReceived(message: SdkMessage) = refreshConversation()

    override fun onMessageRead(message: SdkMessage) = refreshConversation()

    override fun onMessageDeleted(message: SdkMessage) = refreshConversation()

    override fun onConversationCleared() = refreshConversation()

    /**
     * onLoadingStarted and onLoadingFinished both route here.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        binding.quavitroSdkChatboxLoader.isVisible = isLoading
    }

    override fun onLoadingStarted() = onLoadingChanged(true)

    override fun onLoadingFinished() = onLoadingChanged(false)

    override fun onFailure(error: Throwable) = onError(error)

    override fun onLoadFailed(error: Throwable) = onError(error)

    override fun onTextChanged(text: String) = Unit

    // MessageListeners

    override fun onMessageClicked(view: View, message: Message) {
        // A failed message is retried whatever its kind; only messages that did not fail open as
        // an image or file in the host AttachmentActivity. Other kinds do nothing.
        when {
            message.messageState == MessageState.FAILURE -> controller.retryMessage(message)
            message.messageKind is MessageKind.Image ->
                (activity as? AttachmentActivity)?.openAttachment(message.messageKind.image)
            message.messageKind is MessageKind.File ->
                (activity as? AttachmentActivity)?.openAttachment(message.messageKind.file)
        }
    }

    override fun onMessageQuickReplyChoiceClicked(message: Message, choice: String) {
        // Taps on a message that is not a quick reply are ignored.
        val choices = (message.messageKind as? MessageKind.QuickReply)?.choices ?: return
        when {
            // The GDPR question is answered by position, not by text. Choice 0 accepts and 1
            // refuses. Any other index, including -1 for a choice missing from the list, asks for
            // more information. Example: with choices A, B and C, tapping C gives index 2 and
            // takes the more-information branch.
            LocalMessageProvider.isGdprQuestionMessage(message) -> when (choices.indexOf(choice)) {
                0 -> {
                    track(TrackedEvent.Chatbox.GdprAccepted)
                    controller.handleGdprAnswer(choice, true)
                }
                1 -> controller.handleGdprAnswer(choice, false)
                else -> {
                    track(TrackedEvent.Chatbox.GdprMoreInfoClicked)
                    // More information goes to the host's listener or opens the legal URL; when
                    // GDPR is not enabled there is no option and nothing happens.
                    when (val option = (controller.getGdprOption() as? GDPROption.Enabled)?.option) {
                        is GDPREnabledOption.Listener -> option.listener.didTapMoreInformation()
                        is GDPREnabledOption.LegalUrl -> openUrl(Uri.parse(option.legalInformationURI.toString()))
                        null -> Unit
                    }
                }
            }
            // The local survey and invitation checks run in this order; any other quick reply is
            // sent as plain text.
            LocalMessageProvider.isCsatMessage(message) -> controller.handleCsatAnswer(choice)
            LocalMessageProvider.isNpsMessage(message) -> controller.handleNpsAnswer(choice)
            // The first choice accepts the video invitation; any other choice declines it.
            LocalMessageProvider.isInvitationEnabledMessage(message) ->
                VideoLobbyActivity.answerInvitation(requireContext(), message.id, choices.indexOf(choice) == 0)
            else -> controller.sendTextMessage(choice)
        }
    }

    override fun onCardActionClicked(view: View, message: Message, card: MessageKind.Card, action: MessageAttachment.Action) =
        onAction(action)

    override fun onProductOfferActionClicked(
        view: View,
        message: Message,
        productOffer: MessageKind.ProductOffer,
        action: MessageAttachment.Action
    ) = onAction(action)

    override fun onMessageLinkClicked(message: Message, uri: Uri) = openUrl(uri)

    override fun onMessagePreviewLinkClicked(view: View, message: Message, url: String) = openUrl(Uri.parse(url))

    override fun onLoadPastConversationClicked(message: Message) {
        // Past messages load on the IO scope, and the completion step is posted back to the UI
        // scope.
        QuaviTroSDK.ioSdkScope {
            controller.retrievePastMessages()
            QuaviTroSDK.uiSdkScope { loadPastConversationFinished() }
        }
    }

    /**
     * Same path as an invitation quick reply, but the accept flag comes directly.
     */
    override fun onVideoEscalationClicked(message: Message, correlationId: String, accept: Boolean) =
        VideoLobbyActivity.answerInvitation(requireContext(), message.id, accept)

    /**
     * Side actions, avatars, long clicks and highlights do nothing on this screen.
     */
    override fun onMessageSideActionClicked(message: Message, action: MessageSideAction) = Unit

    override fun onMessageAvatarClicked(view: View, message: Message) = Unit

    override fun onMessageLongClicked(view: View, message: Message) = Unit

    override fun onMessageHighlightClicked(message: Message, actions: List<Highlight.Actions.Action>) = Unit
}
