/*
 * Turns conversation data into the SDK's message models: a page of visitor messages from the API
 * becomes a PaginatedPastConversation, and an XMPP Message stanza becomes an SdkMessage.Xmpp. In
 * the page path, each edge is mapped by its attachment typename to a MessageAttachment, and the
 * first attachment picks the MessageKind. The resulting list is then cleaned in a fixed order:
 * empty text is dropped, video escalation events are swapped for LocalMessageProvider messages,
 * and only one waiting-time message is kept. The stanza path chooses the kind from the first
 * extension type found in a fixed priority order, and decides the sender by comparing against the
 * stored visitor id. Smaller helpers handle attachment actions, text rendering, file extensions
 * and a compact stanza summary for logging.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.AutomaticMessageEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.CardBundleSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.CardSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.FileBundleSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.FileExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.FileSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.LinkSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.OfferSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ProductOfferBundleSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.ProductOfferSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.QuickRepliesSentEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.WaitingTimeEstimatedEventExtension
import com.quavitro.conversation.sdk.feature.conversation.xmpp.conversation.message.extension.WaitingTimeExceededEventExtension
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import com.quavitro.conversation.sdk.fragment.ConversationMessageAttachmentAction
import com.quavitro.conversation.sdk.fragment.ProductOfferAttachment
import com.quavitro.conversation.sdk.fragment.VisitorMessages
import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageAttachment.Action
import com.quavitro.conversation.ui.models.MessageAttachment.ActionType
import com.quavitro.conversation.ui.models.MessageAttachment.CardImage
import com.quavitro.conversation.ui.models.MessageAttachment.Escalation
import com.quavitro.conversation.ui.models.MessageAttachment.Escalation.EscalationType
import com.quavitro.conversation.ui.models.MessageAttachment.LinkAction
import com.quavitro.conversation.ui.models.MessageAttachment.ProductOffer
import com.quavitro.conversation.ui.models.MessageAttachment.ProductOffer.Availability
import com.quavitro.conversation.ui.models.MessageAttachment.ProductOffer.AvailabilityStatus
import com.quavitro.conversation.ui.models.MessageAttachment.SelectAction
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.WaitingTimeEstimationType
import com.quavitro.conversation.ui.models.WaitingTimeReplyType
import java.util.Date
import java.util.UUID
import org.jivesoftware.smack.packet.Message

/**
 * A link action takes priority over a select action when both fragments are present, and the
 * result is null when neither is. Callers use mapNotNull, so actions that cannot be converted are
 * dropped silently instead of failing the whole attachment.
 */
internal fun ConversationMessageAttachmentAction.toMessageAttachmentAction(): Action? {
    return conversationMessageAttachmentLinkAction?.let {
        LinkAction(it.url.toString(), it.title)
    } ?: conversationMessageAttachmentSelectAction?.let {
        SelectAction(title = it.title)
    }
}

/**
 * Joins the description and the URL with a space, a newline and another space, so the URL appears
 * on its own line in a plain text bubble.
 */
internal fun MessageAttachment.Offer.offerToText(): MessageKind.Text {
    return MessageKind.Text("$description \n $url")
}

/**
 * Builds "title \n productUrl" in the same way as offerToText, turning a product attachment into a
 * plain text message.
 */
internal fun MessageAttachment.Product.productToText(): MessageKind.Text {
    return MessageKind.Text("$title \n $productUrl")
}

/**
 * Shared by the single product-offer case and the product-offer-bundle case, so both produce
 * identical ProductOffer values. The image stays null when absent, isAvailable maps to AVAILABLE
 * or UNAVAILABLE, actions that convert to null are dropped, and internalProductId is always null
 * on this path.
 */
internal fun ProductOfferAttachment.toProductOffer(): ProductOffer {
    return ProductOffer(
        image = image?.let {
            CardImage(
                url = it.conversationMessageAttachmentImageLink.url,
                description = it.conversationMessageAttachmentImageLink.description,
            )
        },
        name = title,
        price = priceText,
        offerPrice = offerPriceText,
        availability = Availability(
            if (isAvailable) {
                AvailabilityStatus.AVAILABLE
            } else {
                AvailabilityStatus.UNAVAILABLE
            },
        ),
        description = optionalDescription,
        actions = actions
            .mapNotNull { it.conversationMessageAttachmentAction.toMessageAttachmentAction() }
            .toTypedArray(),
        internalProductId = null,
    )
}

/**
 * Maps one API page to SDK messages. A null edges list yields an empty message list, not an error.
 * Null edges, and edges that map to null, are skipped, so the result can be shorter than the page.
 */
internal fun VisitorMessages.toPaginatedConversation(): PaginatedPastConversation {
    val messages = (this.edges?.filterNotNull()?.mapNotNull { edge ->
        val conversationMessage = edge.node.conversationMessage
        when {
            // Participant messages are checked before system messages, so an edge that carries
            // both is treated as a participant message.
            conversationMessage.participantConversationMessage != null -> {
                val participantMessage = conversationMessage.participantConversationMessage
                val messageId: String = participantMessage.messageId
                // Only an author whose typename is exactly "Visitor" counts as the visitor. Any
                // other author, including a null one, becomes an Operator with a freshly generated
                // random UUID, so operator ids here differ on every message and on every call.
                val sender = if (participantMessage.author?.__typename == "Visitor") {
                    MessageSender.Visitor()
                } else {
                    MessageSender.Operator(UUID.randomUUID().toString())
                }
                val date = participantMessage.createdAt

                // The typename decides which fragment field is read. If that field is null or the
                // typename is not listed, mapNotNull drops the attachment instead of failing the
                // message.
                val attachments = participantMessage.attachments.mapNotNull { attachment ->
                    val attachmentSent = attachment.participantConversationMessageAttachment
                    when (attachment.__typename) {
                        "ImageAttachment" -> {
                            attachmentSent.imageAttachment?.let {
                                MessageAttachment.Image(
                                    fileName = it.fileName,
                                    mimeType = it.mimeType,
                                    url = it.url.toString(),
                                )
                            }
                        }

                        "FileAttachment" -> {
                            attachmentSent.fileAttachment?.let {
                                MessageAttachment.File(
                                    fileName = it.fileName,
                                    mimeType = it.mimeType,
                                    url = it.url.toString(),
                                )
                            }
                        }

                        "LinkAttachment" -> {
                            attachmentSent.linkAttachment?.let {
                                MessageAttachment.Link(
                                    name = it.title,
                                    url = it.url.toString(),
                                )
                            }
                        }

                        "CardAttachment" -> {
                            // A card without an image still gets a CardImage, with an empty url
                            // and description, instead of null; missing url or description fields
                            // are replaced by empty strings in the same way.
                            attachmentSent.cardAttachment?.let { value ->
                                MessageAttachment.Card(
                                    image = value.image?.let { image ->
                                        CardImage(
                                            url = image.conversationMessageAttachmentImageLink.url.orEmpty(),
                                            description = image.conversationMessageAttachmentImageLink.description.orEmpty(),
                                        )
                                    } ?: CardImage(url = "", description = ""),
                                    title = value.optionalTitle,
                                    text = value.optionalText,
                                    actions = value.actions.mapNotNull {
                                        it.conversationMessageAttachmentAction.toMessageAttachmentAction()
                                    }.toTypedArray(),
                                )
                            }
                        }

                        "CardBundleAttachment" -> {
                            attachmentSent.cardBundleAttachment?.let { value ->
                                MessageAttachment.CardBundle(
                                    title = value.optionalTitle,
                                    actionType = when (value.actionType.ordinal) {
                                        1 -> ActionType.SELECT
                                        else -> ActionType.LINK
                                    },
                                    cards = value.cards.map { card ->
                                        val cardAttachment = card.cardAttachment
                                        // Each card in the bundle is built exactly like a single
                                        // CardAttachment, including the empty CardImage fallback
                                        // and the dropping of actions that cannot be converted.
                                        MessageAttachment.Card(
                                            image = cardAttachment.image?.let { image ->
                                                CardImage(
                                                    url = image.conversationMessageAttachmentImageLink.url.orEmpty(),
                                                    description = image.conversationMessageAttachmentImageLink.description.orEmpty(),
                                                )
                                            } ?: CardImage(url = "", description = ""),
                                            title = cardAttachment.optionalTitle,
                                            text = cardAttachment.optionalText,
                                            actions = cardAttachment.actions.mapNotNull {
                                                it.conversationMessageAttachmentAction.toMessageAttachmentAction()
                                            }.toTypedArray(),
                                        )
                                    },
                                )
                            }
                        }

                        "OfferAttachment" -> {
                            // An offer attachment is rendered as a Card, not an Offer. Its image
                            // has an empty description, and its only action is a LinkAction to the
                            // offer URL.
                            attachmentSent.offerAttachment?.let { value ->
                                MessageAttachment.Card(
                                    image = CardImage(
                                        url = value.imageUrl,
                                        description = "",
                                    ),
                                    title = value.title,
                                    text = value.description,
                                    actions = arrayOf(
                                        MessageAttachment.LinkAction(
                                            url = value.url.toString(),
                                        ),
                                    ),
                                )
                            }
                        }

                        "ProductAttachment" -> {
                            attachmentSent.productAttachment?.let { value ->
                                MessageAttachment.Product(
                                    title = value.title,
                                    productUrl = value.productUrl.toString(),
                                )
                            }
                        }

                        "ProductOfferAttachment" -> {
                            // Delegates to toProductOffer, so a missing image or an unconvertible
                            // action is handled the same way as in bundles.
                            attachmentSent.productOfferAttachment?.toProductOffer()
                        }

                        "ProductOfferBundleAttachment" -> {
                            // The bundle keeps every product offer in its original order; each one
                            // goes through toProductOffer.
                            attachmentSent.productOfferBundleAttachment?.let { value ->
                                MessageAttachment.ProductOfferBundle(
                                    productOffers = value.productOffers.map {
                                        it.productOfferAttachment.toProductOffer()
                                    },
                                )
                            }
                        }

                        "QuickReplyMenuAttachment" -> {
                            // The choices list is copied into an array for the QuickReplyMenu
                            // model.
                            attachmentSent.quickReplyMenuAttachment?.let { value ->
                                MessageAttachment.QuickReplyMenu(
                                    message = value.message,
                                    choices = value.choices.toTypedArray(),
                                )
                            }
                        }

                        "EscalationInvitationSentAttachment" -> {
                            // The escalation type is parsed from the raw enum value, and the
                            // correlation id is stringified; the same pattern is used for the
                            // Accept and Ended attachments below.
                            attachmentSent.escalationInvitationSentAttachment?.let {
                                Escalation.Invitation(
                                    type = EscalationType.parse(it.type.rawValue),
                                    correlationId = it.correlationId.toString(),
                                )
                            }
                        }

                        "EscalationAcceptedAttachment" -> {
                            attachmentSent.escalationAcceptedAttachment?.let {
                                Escalation.Accept(
                                    type = EscalationType.parse(it.type.rawValue),
                                    correlationId = it.correlationId.toString(),
                                )
                            }
                        }

                        "EscalationEndedAttachment" -> {
                            attachmentSent.escalationEndedAttachment?.let {
                                // The raw reason value becomes the kind's text further down, and
                                // the escalation pass later compares that text with "declined".
                                Escalation.Ended(
                                    type = EscalationType.parse(it.type.rawValue),
                                    correlationId = it.correlationId.toString(),
                                    reason = it.reason.rawValue,
                                )
                            }
                        }

                        else -> null
                    }
                }.toMutableList()

                // Only the first attachment that survived mapping decides the message kind; any
                // later attachments on the same message are ignored.
                val attachment: MessageAttachment? = attachments.getOrNull(0)
                // The VideoEscalation texts "invitation" and "accepted", and the Ended reason, are
                // the markers the escalation pass below matches against, so changing them here
                // breaks that pass. Quick replies from history are built with clickable set to
                // false. Escalations use withOptions set to false. When there is no attachment,
                // the message text is used, with null treated as "".
                val kind: MessageKind = when (attachment) {
                    is MessageAttachment.Offer -> attachment.offerToText()
                    is MessageAttachment.Product -> attachment.productToText()
                    is MessageAttachment.Image -> MessageKind.Image(attachment)
                    is MessageAttachment.File -> {
                        // A File attachment whose isImage() returns true is shown as an Image
                        // kind, not as a file row.
                        if (attachment.isImage()) {
                            MessageKind.Image(attachment)
                        } else {
                            MessageKind.File(attachment)
                        }
                    }

                    is MessageAttachment.Link -> MessageKind.LinkSent(
                        text = attachment.name,
                        link = attachment.url,
                    )

                    is MessageAttachment.Card -> MessageKind.Card(
                        image = attachment.image,
                        title = attachment.title,
                        text = attachment.text,
                        actions = attachment.actions,
                    )

                    is MessageAttachment.CardBundle -> MessageKind.CardBundle(
                        title = attachment.title,
                        actionType = attachment.actionType,
                        cards = attachment.cards.map {
                            MessageKind.Card(
                                image = it.image,
                                title = it.title,
                                text = it.text,
                                actions = it.actions,
                            )
                        },
                    )

                    is MessageAttachment.ProductOffer -> MessageKind.ProductOffer(
                        image = attachment.image,
                        name = attachment.name,
                        price = attachment.price,
                        offerPrice = attachment.offerPrice,
                        availability = attachment.availability,
                        description = attachment.description,
                        actions = attachment.actions,
                    )

                    is MessageAttachment.ProductOfferBundle -> MessageKind.ProductOfferBundle(
                        productOffers = attachment.productOffers.map {
                            MessageKind.ProductOffer(
                                image = it.image,
                                name = it.name,
                                price = it.price,
                                offerPrice = it.offerPrice,
                                availability = it.availability,
                                description = it.description,
                                actions = it.actions,
                            )
                        },
                    )

                    is MessageAttachment.QuickReplyMenu -> MessageKind.QuickReply(
                        message = attachment.message,
                        choices = attachment.choices,
                        clickable = false,
                    )

                    is Escalation.Invitation -> MessageKind.VideoEscalation(
                        correlationId = attachment.correlationId.orEmpty(),
                        text = "invitation",
                        withOptions = false,
                    )

                    is Escalation.Accept -> MessageKind.VideoEscalation(
                        correlationId = attachment.correlationId.orEmpty(),
                        text = "accepted",
                        withOptions = false,
                    )

                    is Escalation.Ended -> MessageKind.VideoEscalation(
                        correlationId = attachment.correlationId.orEmpty(),
                        text = attachment.reason,
                        withOptions = false,
                    )

                    else -> MessageKind.Text((participantMessage.text ?: "").cleanMessageBody())
                }

                // API messages keep the server's messageId and createdAt, unlike senders of the
                // Operator type, whose ids are random.
                SdkMessage.Api(
                    messageId,
                    sender = sender,
                    sentDate = date,
                    messageKind = kind,
                )
            }

            // System messages are kept only when one of their attachments maps to a waiting-time
            // kind; otherwise this branch yields null and the edge is dropped.
            conversationMessage.systemMessage != null -> {
                val systemMessage = conversationMessage.systemMessage
                val attachments = systemMessage.attachments.mapNotNull { attachment ->
                    val attachmentSent = attachment.systemConversationMessageAttachment
                    when (attachment.__typename) {
                        "WaitingTimeEstimatedSystemAttachment" -> {
                            // The until value is compared with FIRST_REPLY ignoring case. Any
                            // other value, including one that is not recognised, becomes REPLY.
                            attachmentSent.waitingTimeEstimatedSystemAttachment?.let { value ->
                                MessageAttachment.WaitingTimeEstimated(
                                    content = value.message,
                                    replyType = if (value.until.rawValue.equals("FIRST_REPLY", true)) {
                                        WaitingTimeReplyType.FIRST_REPLY
                                    } else {
                                        WaitingTimeReplyType.REPLY
                                    },
                                    estimationType = when {
                                        // The estimation value is compared with DATE and then
                                        // DELAY, ignoring case. Anything else becomes
                                        // NOT_DETERMINED.
                                        value.estimation.rawValue.equals(
                                            "DATE",
                                            true
                                        ) -> WaitingTimeEstimationType.DATE

                                        value.estimation.rawValue.equals(
                                            "DELAY",
                                            true
                                        ) -> WaitingTimeEstimationType.DELAY

                                        else -> WaitingTimeEstimationType.NOT_DETERMINED
                                    },
                                )
                            }
                        }

                        "WaitingTimeExceededSystemAttachment" -> {
                            // An exceeded attachment carries no estimation of its own; it is fixed
                            // to EXCEEDED further down.
                            attachmentSent.waitingTimeExceededSystemAttachment?.let { value ->
                                MessageAttachment.WaitingTimeExceeded(
                                    content = value.message,
                                    replyType = if (value.until.rawValue.equals("FIRST_REPLY", true)) {
                                        WaitingTimeReplyType.FIRST_REPLY
                                    } else {
                                        WaitingTimeReplyType.REPLY
                                    },
                                )
                            }
                        }

                        else -> null
                    }
                }.toMutableList()

                // As with participant messages, only the first mapped attachment counts. With no
                // attachment the kind stays null.
                val kind = when (val attachment: MessageAttachment? = attachments.getOrNull(0)) {
                    is MessageAttachment.WaitingTimeEstimated -> MessageKind.WaitingTime(
                        content = attachment.content,
                        replyType = attachment.replyType,
                        estimationType = attachment.estimationType,
                    )

                    is MessageAttachment.WaitingTimeExceeded -> MessageKind.WaitingTime(
                        content = attachment.content,
                        replyType = attachment.replyType,
                        estimationType = WaitingTimeEstimationType.EXCEEDED,
                    )

                    else -> null
                }

                // A null kind yields no message, so system messages without a waiting-time
                // attachment never reach the list.
                kind?.let {
                    // The system message id is stringified and the sender is always System.
                    SdkMessage.Api(
                        id = systemMessage.systemMessageId.toString(),
                        sender = MessageSender.System(),
                        sentDate = systemMessage.createdAt,
                        messageKind = kind,
                    )
                }
            }

            else -> {
                // An edge with neither a participant message nor a system message is dropped.
                null
            }
        }
    }?.filterNot { it.kind is MessageKind.Text && it.textContent().isEmpty() }
        ?.toMutableList<SdkMessage>() ?: mutableListOf())
        .let { messages ->
            // Video escalation events are replaced by their local UI message
            messages.filter { it.kind is MessageKind.VideoEscalation }
                .forEachIndexed { index, sdkMessage ->
                    val kind = sdkMessage.kind as MessageKind.VideoEscalation
                    // The index counts only escalation messages, not all messages. For example,
                    // given [text, invitation A, accepted A, invitation B], the escalation indices
                    // are 0, 1 and 2: invitation A becomes the enabled invitation, accepted A
                    // becomes accepted, and invitation B becomes disabled. Only an invitation at
                    // escalation index 0 stays actionable.
                    val sdkMessageFinal = when {
                        index == 0 && kind.text.lowercase() == "invitation" ->
                            LocalMessageProvider.getInvitationEnabled(kind.correlationId)

                        kind.text.lowercase() == "invitation" ->
                            LocalMessageProvider.getInvitationDisabled(kind.correlationId)

                        kind.text.lowercase() == "accepted" ->
                            LocalMessageProvider.getInvitationAccepted(kind.correlationId)

                        // Only the "declined" reason maps to an ended message. Any other reason
                        // gives null, so that escalation message is removed without a replacement.
                        kind.text.lowercase() == "declined" ->
                            LocalMessageProvider.getInvitationEnded(kind.correlationId)

                        else -> null
                    }

                    // The filtered list was built before this loop, so changing messages here does
                    // not affect the iteration. Removing the message and then inserting at the
                    // same index keeps the replacement in the original position.
                    val idx = messages.indexOf(sdkMessage)
                    messages.remove(sdkMessage)
                    sdkMessageFinal?.let {
                        // The local message takes the server message's id, sender and sent date,
                        // so it sorts and deduplicates like the event it replaces.
                        it.messageId = sdkMessage.messageId
                        it.sender = sdkMessage.sender
                        it.sentDate = sdkMessage.sentDate
                        messages.add(idx, it)
                    }
                }

            // Only the first waiting time message is kept
            val waitingTimes = messages.filter { it.kind is MessageKind.WaitingTime }
            // removeAll removes elements matching the later entries. For example, with three
            // waiting-time messages, drop(1) passes the second and third to removeAll and the
            // first stays where it is.
            messages.removeAll(waitingTimes.drop(1))
            return@let messages
        }

    // A missing endCursor becomes an empty string; hasNextPage is passed through unchanged.
    val paginationInfo = PaginationInfo(
        pageInfo.endCursor ?: "",
        pageInfo.hasNextPage,
    )
    // Messages keep the order produced above, and the pagination info comes from this same page.
    return PaginatedPastConversation(messages, paginationInfo)
}

/**
 * Replaces each escaped two-character sequence of a backslash followed by n with a real newline.
 * Both the API text path and the XMPP body path use it.
 */
private fun String.cleanMessageBody(): String {
    return this.replace("\\n", "\n")
}

/**
 * Builds a one-line summary for logs, such as "type=chat to=x extensions=a, b". Each part is added
 * only when present, and a space is added only after earlier content, so the summary never starts
 * with a space. An empty result means the stanza had no type, no addresses and no extensions.
 */
internal fun Message.toEnhancedString(): String {
    val messageContent = StringBuilder()

    this.type?.let {
        if (messageContent.isNotBlank()) {
            messageContent.append(" ")
        }

        messageContent.append("type=$it")
    }

    this.from?.let {
        if (messageContent.isNotBlank()) {
            messageContent.append(" ")
        }

        messageContent.append("from=$it")
    }

    this.to?.let {
        if (messageContent.isNotBlank()) {
            messageContent.append(" ")
        }

        messageContent.append("to=$it")
    }

    // Only the element names of the extensions are listed, joined with ", ", so their contents
    // never appear in the summary.
    if (this.extensions.isNotEmpty()) {
        if (messageContent.isNotBlank()) {
            messageContent.append(" ")
        }

        val extensionsString = this.extensions.joinToString(transform = { it.elementName })
        messageContent.append("extensions=$extensionsString")
    }

    return messageContent.toString()
}

/**
 * Returns the text of a Text kind and "" for every other kind. The empty-text filter in
 * toPaginatedConversation relies on this.
 */
internal fun SdkMessage.textContent(): String {
    return when (kind) {
        is MessageKind.Text -> (kind as MessageKind.Text).content
        else -> ""
    }
}

/**
 * Image and File kinds give a one-element list holding their attachment; every other kind gives an
 * empty list.
 */
internal fun MessageKind.toAttachments(): List<MessageAttachment> {
    return when (this) {
        is MessageKind.Image -> {
            listOf(this.image)
        }

        is MessageKind.File -> {
            listOf(this.file)
        }

        else -> emptyList()
    }
}

/**
 * Only Image and File attachments become a FileExtension, carrying fileName, mimeType and url;
 * every other attachment gives null.
 */
internal fun MessageAttachment.toFileExtension(): FileExtension? {
    return when (this) {
        is MessageAttachment.Image -> FileExtension(this.fileName, this.mimeType, this.url)
        is MessageAttachment.File -> FileExtension(this.fileName, this.mimeType, this.url)
        else -> null
    }
}

/**
 * Returns null when no known extension is present, or when the chosen extension converts to null.
 */
fun Message.toSdkMessage(senderId: String): SdkMessage.Xmpp? {
    // The first extension type present decides the message kind
    val kind = when {
        // The order of these branches sets the priority: automatic messages first and the plain
        // body last. So a stanza with both a body and, for example, a card extension becomes a
        // card. Once a branch matches, later extensions are not tried, even if that branch yields
        // null.
        this.extensions.filterIsInstance<AutomaticMessageEventExtension>().isNotEmpty() ->
            this.extensions.filterIsInstance<AutomaticMessageEventExtension>().first().toMessageKind()

        this.extensions.filterIsInstance<CardSentEventExtension>().isNotEmpty() ->
            this.extensions.filterIsInstance<CardSentEventExtension>().first().messageKind()

        this.extensions.filterIsInstance<CardBundleSentEventExtension>().isNotEmpty() ->
            this.extensions.filterIsInstance<CardBundleSentEventExtension>().first().toMessageKind()

        this.extensions.filterIsInstance<FileSentEventExtension>().isNotEmpty() ->
            this.extensions.filterIsInstance<FileSentEventExtension>().first().kind

        this.extensions.filterIsInstance<FileBundleSentEventExtension>().isNotEmpty() ->
            this.extensions.filterIsInstance<FileBundleSentEventExtension>().first().kind

        this.extensions.filterIsInstance<LinkSentEventExtension>().isNotEmpty() ->
            this.extensions.filterIsInstance<LinkSentEventExtension>().first().linkSent

        this.extensions.filterIsInstance<OfferSentEventExtension>().isNotEmpty() ->
            this.extensions.filterIsInstance<OfferSentEventExtension>().first().card

        this.extensions.filterIsInstance<ProductOfferSentEventExtension>().isNotEmpty() ->
            this.extensions.filterIsInstance<ProductOfferSentEventExtension>().first().getMessageKind()

        this.extensions.filterIsInstance<ProductOfferBundleSentEventExtension>().isNotEmpty() ->
            this.extensions.filterIsInstance<ProductOfferBundleSentEventExtension>().first().toMessageKind()

        this.extensions.filterIsInstance<QuickRepliesSentEventExtension>().isNotEmpty() ->
            this.extensions.filterIsInstance<QuickRepliesSentEventExtension>().first().getMessageKind()

        this.extensions.filterIsInstance<WaitingTimeEstimatedEventExtension>().isNotEmpty() ->
            this.extensions.filterIsInstance<WaitingTimeEstimatedEventExtension>().first().toWaitingTime()

        this.extensions.filterIsInstance<WaitingTimeExceededEventExtension>().isNotEmpty() ->
            this.extensions.filterIsInstance<WaitingTimeExceededEventExtension>().first().toWaitingTime()

        // A body with a null message becomes empty Text. Unlike the API path, empty text is not
        // filtered out here.
        this.extensions.filterIsInstance<Message.Body>().isNotEmpty() ->
            MessageKind.Text(
                this.extensions.filterIsInstance<Message.Body>().first().message.orEmpty().cleanMessageBody()
            )

        else -> null
    } ?: return null

    // A null or blank stanzaId is replaced by a random UUID, so such messages get a different id
    // each time they are converted.
    val stanza = this.stanzaId
    val messageId = if (stanza.isNullOrBlank()) {
        UUID.randomUUID().toString()
    } else {
        stanza
    }

    // The sender id is compared with the visitor id stored in preferences. A match gives Visitor,
    // and anything else gives an Operator carrying senderId.
    val visitorVuid = PreferencesAccessor.getItem(PreferenceItem.VISITOR_VUID, "")
    val sender = if (senderId == visitorVuid) {
        MessageSender.Visitor()
    } else {
        MessageSender.Operator(senderId)
    }

    // The sent date is the moment of conversion, not a time taken from the stanza.
    return SdkMessage.Xmpp(messageId, sender, Date(), kind)
}
