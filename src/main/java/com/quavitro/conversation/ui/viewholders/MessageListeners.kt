/*
 * Defines the callbacks through which message view holders report user interaction. Each callback
 * receives the affected Message, plus the tapped View or the chosen action, link, choice or flag
 * where relevant.
 */
package com.quavitro.conversation.ui.viewholders

import android.net.Uri
import android.view.View
import com.quavitro.conversation.ui.models.Highlight
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.MessageSideAction

interface MessageListeners {

    fun onMessageClicked(view: View, message: Message)

    fun onMessageSideActionClicked(message: Message, action: MessageSideAction)

    fun onMessageAvatarClicked(view: View, message: Message)

    /**
     * The image holder calls this and then consumes the long press.
     */
    fun onMessageLongClicked(view: View, message: Message)

    fun onMessageLinkClicked(message: Message, uri: Uri)

    /**
     * The url is the link string of a LinkSent message.
     */
    fun onMessagePreviewLinkClicked(view: View, message: Message, url: String)

    fun onMessageQuickReplyChoiceClicked(message: Message, choice: String)

    fun onCardActionClicked(
        view: View,
        message: Message,
        card: MessageKind.Card,
        action: MessageAttachment.Action
    )

    fun onProductOfferActionClicked(
        view: View,
        message: Message,
        productOffer: MessageKind.ProductOffer,
        action: MessageAttachment.Action
    )

    fun onMessageHighlightClicked(
        message: Message,
        actions: List<Highlight.Actions.Action>
    )

    /**
     * This is called after the load button has already hidden itself.
     */
    fun onLoadPastConversationClicked(message: Message)

    /**
     * The accept flag carries the user's answer to the escalation identified by correlationId.
     */
    fun onVideoEscalationClicked(message: Message, correlationId: String, accept: Boolean)
}
