/*
 * Models the kinds of attachment a conversation message can carry as a closed sealed hierarchy,
 * where most concrete kinds expose a TYPE_NAME string in their companion. Only uploaded files are
 * built from XMPP JSON here: the outer parseFromXMPP reads the envelope, decides between Image and
 * File from the MIME type, then hands the inner data object to that class's own parser. Image,
 * File, CardImage, actions and availability are Parcelable, so they can travel in Android bundles;
 * the other kinds cannot.
 */
package com.quavitro.conversation.ui.models

import android.os.Parcelable
import java.util.Locale
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

sealed class MessageAttachment {

    @Parcelize
    class Image(val fileName: String, val mimeType: String, val url: String) : MessageAttachment(), Parcelable {

        companion object {

            const val TYPE_NAME = "IMAGE"

            /**
             * JSONObject.getString throws JSONException when a key is absent, so name, type and
             * url are all required; none is defaulted.
             */
            fun parseFromXMPP(data: JSONObject): Image {
                val fileName = data.getString("name")
                val mimeType = data.getString("type")
                val url = data.getString("url")

                return Image(fileName, mimeType, url)
            }
        }
    }

    @Parcelize
    class File(val fileName: String, val mimeType: String, val url: String) : MessageAttachment(), Parcelable {

        companion object {

            const val TYPE_NAME = "FILE"

            fun parseFromXMPP(data: JSONObject): File {
                val fileName = data.getString("name")
                val mimeType = data.getString("type")
                val url = data.getString("url")

                return File(fileName, mimeType, url)
            }
        }

        /**
         * Matches the substring anywhere, so "image/png" is true. A File made by the outer
         * parseFromXMPP is false here, because that parser routes the same test to Image.
         */
        fun isImage() = mimeType.contains("image")

        /**
         * Copies all three values unchanged, including the MIME type.
         */
        fun toImage() = Image(fileName, mimeType, url)
    }

    /**
     * Not Parcelable, unlike Image and File; the choices come as an array in the order given.
     */
    class QuickReplyMenu(val message: String, val choices: Array<String>) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "QUICK_REPLY_MENU"
        }
    }

    class Link(val name: String, val url: String) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "LINK"
        }
    }

    class Offer(val description: String, val url: String) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "OFFER"
        }
    }

    class Product(val title: String, val productUrl: String) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "PRODUCT"
        }
    }

    /**
     * Carries no data and has no TYPE_NAME, unlike the other kinds here.
     */
    internal class Unsupported() : MessageAttachment()

    class Card(val image: CardImage?,
               val title: String?,
               val text: String?,
               val actions: Array<Action>) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "CARD"
        }
    }

    /**
     * actionType defaults to LINK when the caller omits it.
     */
    class CardBundle(val title: String?,
                     val cards: List<Card>,
                     val actionType: ActionType = ActionType.LINK) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "CARD_BUNDLE"
        }
    }

    /**
     * The optional parts (image, offer price, availability, description, internal id) are
     * nullable, while name, price and actions are required.
     */
    class ProductOffer(val image: CardImage?,
                       val name: String,
                       val price: String,
                       val offerPrice: String?,
                       val availability: Availability?,
                       val description: String?,
                       val actions: Array<Action>,
                       val internalProductId: String?) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "PRODUCT_OFFER"
        }

        enum class AvailabilityStatus { AVAILABLE, UNAVAILABLE }

        @Parcelize
        class Availability(val status: AvailabilityStatus) : Parcelable
    }

    class ProductOfferBundle(val productOffers: List<ProductOffer>) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "PRODUCT_OFFER_BUNDLE"
        }
    }

    @Parcelize
    class CardImage(val url: String, val description: String) : Parcelable

    /**
     * The type is not a constructor property of the Parcelize subclasses, so after unparcelling it
     * comes back from each subclass's fixed argument: LinkAction gives LINK and SelectAction gives
     * SELECT.
     */
    abstract class Action(val type: ActionType = ActionType.LINK) : Parcelable

    @Parcelize
    class LinkAction(val url: String, val title: String? = null) : Action(ActionType.LINK)

    @Parcelize
    class SelectAction(val title: String) : Action(ActionType.SELECT)

    enum class ActionType { LINK, SELECT }

    /**
     * The base allows a null type and correlation id, but each subclass constructor requires both
     * to be non-null.
     */
    sealed class Escalation(val type: EscalationType?, val correlationId: String?) : MessageAttachment() {

        enum class EscalationType {
            VOICE, VIDEO;

            companion object {
                // Unknown escalation types fall back to VIDEO.
                fun parse(type: String): EscalationType {
                    // Uppercasing with Locale.ROOT keeps the match independent of device locale,
                    // so "voice" gives VOICE and "audio" fails valueOf and gives VIDEO.
                    return try {
                        EscalationType.valueOf(type.uppercase(Locale.ROOT))
                    } catch (e: IllegalArgumentException) {
                        VIDEO
                    }
                }
            }
        }

        class Invitation(type: MessageAttachment.Escalation.EscalationType, correlationId: String) : Escalation(type, correlationId) {
            companion object {
                const val TYPE_NAME = "ESCALATION_INVITATION_SENT"
            }
        }

        class Accept(type: MessageAttachment.Escalation.EscalationType, correlationId: String) : Escalation(type, correlationId) {
            companion object {
                const val TYPE_NAME = "ESCALATION_ACCEPTED"
            }
        }

        class Ended(type: MessageAttachment.Escalation.EscalationType, correlationId: String, val reason: String) : Escalation(type, correlationId) {
            companion object {
                const val TYPE_NAME = "ESCALATION_ENDED"
            }
        }
    }

    /**
     * Like Escalation, the base id is nullable but both subclasses require a non-null one.
     */
    sealed class Video(val correlationId: String?) : MessageAttachment() {
        class PickedUp(correlationId: String) : Video(correlationId) {
            companion object {
                const val TYPE_NAME = "PICKED_UP"
            }
        }

        class HungUp(correlationId: String) : Video(correlationId) {
            companion object {
                const val TYPE_NAME = "HUNG_UP"
            }
        }
    }

    class LiveAgentRequested : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "LIVE_AGENT_REQUESTED"
        }
    }

    /**
     * The payment request may arrive without an associated received message.
     */
    class ApplePayPaymentRequested(val correlationId: String, val payment: ApplePayPayment, val receivedMessage: ReceivedMessage?) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "APPLE_PAY_PAYMENT_REQUESTED"
        }
    }

    class ApplePayPaymentSuccess(val correlationId: String) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "SUCCESSFUL_APPLE_PAY_PAYMENT_RESPONSE"
        }
    }

    class ApplePayPaymentFailed(val correlationId: String) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "FAILED_APPLE_PAY_PAYMENT_RESPONSE"
        }
    }

    class WaitingTimeEstimated(val content: String, val replyType: WaitingTimeReplyType, val estimationType: WaitingTimeEstimationType) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "WAITING_TIME_ESTIMATED"
        }
    }

    class WaitingTimeExceeded(val content: String, val replyType: WaitingTimeReplyType) : MessageAttachment() {
        companion object {
            const val TYPE_NAME = "WAITING_TIME_EXCEEDED"
        }
    }

    companion object {
        // Only "upload" messages carry an attachment; image MIME types become images, the rest files.
        fun parseFromXMPP(content: String): MessageAttachment? {
            // Malformed content makes the JSONObject constructor throw JSONException rather than
            // return null.
            val json = JSONObject(content)
            val uploaded = json.getString("type") == "upload"
            // Data is read before the upload check, so even a non-upload envelope must hold a data
            // object whose type is a string, or this throws.
            val data = json.getJSONObject("data")
            // For example, "image/jpeg" sets this true and "application/pdf" leaves it false.
            val isImage = data.getString("type").contains("image")
            // Branch order matters: an upload with an image MIME type stops at Image, and only the
            // remaining uploads fall through to File.
            return when {
                uploaded && isImage -> Image.parseFromXMPP(data)
                uploaded -> File.parseFromXMPP(data)
                else -> null
            }
        }
    }
}
