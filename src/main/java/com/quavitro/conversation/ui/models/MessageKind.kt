/*
 * Models each kind of chat message in the conversation UI as a variant of a sealed hierarchy, and
 * gives every variant a hand-written Parcelable implementation so it can be flattened into an
 * Android Parcel and rebuilt. Each variant's writeToParcel writes its fields in a fixed order, and
 * the matching CREATOR.createFromParcel reads them back in that same order, so the two must always
 * be changed together. Nullable nested objects are preceded by a 0/1 presence int, collections by
 * their size, and enums by their name string. Nested attachment objects are written without a type
 * tag and rebuilt through a creator the reader picks, so reader and writer must agree on the
 * concrete type.
 */
package com.quavitro.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.quavitro.conversation.ui.models.MessageAttachment.Action
import com.quavitro.conversation.ui.models.MessageAttachment.ActionType

/**
 * Every subclass returns 0 from describeContents, reporting no special objects such as file
 * descriptors. No variant writes a discriminator of its own, so whoever reads a parcel has to know
 * which CREATOR to call.
 */
sealed class MessageKind : Parcelable {

    class Text(val content: String) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(content)
        }

        companion object CREATOR : Parcelable.Creator<Text> {
            /**
             * readString()!! throws NullPointerException if the parcel holds a null string; the
             * writer only ever stores the non-null content, so a round trip succeeds.
             */
            override fun createFromParcel(parcel: Parcel): Text = Text(parcel.readString()!!)

            override fun newArray(size: Int): Array<Text?> = arrayOfNulls(size)
        }
    }

    class LinkSent(val text: String, val link: String) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(text)
            dest.writeString(link)
        }

        companion object CREATOR : Parcelable.Creator<LinkSent> {
            /**
             * The two strings are read in the order written, text then link; because both are
             * strings, swapping the order on one side would silently exchange the values instead
             * of failing.
             */
            override fun createFromParcel(parcel: Parcel): LinkSent = LinkSent(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<LinkSent?> = arrayOfNulls(size)
        }
    }

    class Image(val image: MessageAttachment.Image) : MessageKind() {
        /**
         * Lets a file attachment be shown as an image by converting it with toImage before it is
         * stored.
         */
        constructor(file: MessageAttachment.File) : this(file.toImage())

        override fun describeContents(): Int = 0

        /**
         * Writes the image's own fields inline, with no class name, so the reader must rebuild it
         * through the MessageAttachment.Image creator rather than readParcelable.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            image.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<Image> {
            /**
             * parcelableCreator obtains the Parcelable.Creator for MessageAttachment.Image; it
             * starts reading right away because the image's fields are the only data this variant
             * writes.
             */
            override fun createFromParcel(parcel: Parcel): Image = Image(parcelableCreator<MessageAttachment.Image>().createFromParcel(parcel))

            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }

    class File(val file: MessageAttachment.File) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Same inline layout as Image, read back through the MessageAttachment.File creator.
            file.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<File> {
            override fun createFromParcel(parcel: Parcel): File = File(parcelableCreator<MessageAttachment.File>().createFromParcel(parcel))

            override fun newArray(size: Int): Array<File?> = arrayOfNulls(size)
        }
    }

    class System(val content: String) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(content)
        }

        companion object CREATOR : Parcelable.Creator<System> {
            override fun createFromParcel(parcel: Parcel): System = System(parcel.readString()!!)

            override fun newArray(size: Int): Array<System?> = arrayOfNulls(size)
        }
    }

    class LoadPastConversation() : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The variant has no fields, yet writes a single int 1; createFromParcel reads and
            // discards it so that reads stay in step with writes.
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<LoadPastConversation> {
            override fun createFromParcel(parcel: Parcel): LoadPastConversation {
                parcel.readInt()
                return LoadPastConversation()
            }

            override fun newArray(size: Int): Array<LoadPastConversation?> = arrayOfNulls(size)
        }
    }

    class TypingIndicator(
            val content: String?,
            val isComposing: Boolean
    ) : MessageKind() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // content may be null; writeString stores a null marker and readString returns null,
            // which is why the read side has no !! here.
            dest.writeString(content)
            // Booleans are encoded as ints, 1 for true and 0 for false; the reader treats any
            // non-zero value as true.
            dest.writeInt(if (isComposing) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<TypingIndicator> {
            override fun createFromParcel(parcel: Parcel): TypingIndicator = TypingIndicator(parcel.readString(), parcel.readInt() != 0)

            override fun newArray(size: Int): Array<TypingIndicator?> = arrayOfNulls(size)
        }
    }

    class QuickReply(
            val message: String,
            val choices: Array<String>,
            val clickable: Boolean
    ) : MessageKind() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(message)
            // writeStringArray writes the length and then each element; createStringArray reads it
            // back as a new array, and the !! rejects a null array.
            dest.writeStringArray(choices)
            dest.writeInt(if (clickable) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<QuickReply> {
            override fun createFromParcel(parcel: Parcel): QuickReply = QuickReply(parcel.readString()!!, parcel.createStringArray()!!, parcel.readInt() != 0)

            override fun newArray(size: Int): Array<QuickReply?> = arrayOfNulls(size)
        }
    }

    class Card(
            val image: MessageAttachment.CardImage?,
            val title: String?,
            val text: String?,
            val actions: Array<Action>
    ) : MessageKind() {

        override fun describeContents(): Int = 0

        /**
         * Layout is a presence int for the image (with the image inline after it), title, text,
         * action count, then each action. For example, no image, title "Hi", text null and two
         * actions gives 0, "Hi", null, 2, action, action.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (image == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                image.writeToParcel(dest, flags)
            }
            dest.writeString(title)
            dest.writeString(text)
            val actionsSize = actions.size
            dest.writeInt(actionsSize)
            for (action in actions) {
                // writeParcelable stores the action's class name before its data, unlike the
                // inline image, so the reader can use readParcelable with a class loader.
                dest.writeParcelable(action, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Card> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): Card {
                val image: MessageAttachment.CardImage?
                if (parcel.readInt() == 0) {
                    image = null
                } else {
                    image = parcelableCreator<MessageAttachment.CardImage>().createFromParcel(parcel)
                }
                val title = parcel.readString()
                val text = parcel.readString()
                val actionCount = parcel.readInt()
                // this is the CREATOR companion, whose class loader resolves the class name stored
                // by writeParcelable. readParcelable returns a nullable value, so the array is
                // built as Array<Action?>.
                val actions = Array(actionCount) { parcel.readParcelable<Action>(this::class.java.classLoader) }
                // The unchecked cast reinterprets that array as Array<Action> without checking any
                // element.
                return Card(image, title, text, actions as Array<Action>)
            }

            override fun newArray(size: Int): Array<Card?> = arrayOfNulls(size)
        }
    }

    /**
     * Defaults let callers omit title (null) and actionType (LINK).
     */
    class CardBundle(
            val title: String? = null,
            val cards: List<Card>,
            val actionType: ActionType = ActionType.LINK
    ) : MessageKind() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            // Cards are written inline through Card.writeToParcel, after only the count, so the
            // reader calls Card.CREATOR exactly cardCount times. Two cards produce: title, 2, card
            // one's fields, card two's fields, then the action type name such as "LINK".
            dest.writeInt(cards.size)
            cards.forEach { card ->
                card.writeToParcel(dest, flags)
            }
            // The enum is stored by name; valueOf on read throws IllegalArgumentException if the
            // name matches no constant, so renaming a constant makes parcels carrying the old name
            // fail to read.
            dest.writeString(actionType.name)
        }

        companion object CREATOR : Parcelable.Creator<CardBundle> {
            override fun createFromParcel(parcel: Parcel): CardBundle {
                val title = parcel.readString()
                val cardCount = parcel.readInt()
                val cards = List(cardCount) { Card.CREATOR.createFromParcel(parcel) }
                val actionType = ActionType.valueOf(parcel.readString()!!)
                return CardBundle(title, cards, actionType)
            }

            override fun newArray(size: Int): Array<CardBundle?> = arrayOfNulls(size)
        }
    }

    class ProductOffer(
            val image: MessageAttachment.CardImage?,
            val name: String,
            val price: String,
            val offerPrice: String?,
            val availability: MessageAttachment.ProductOffer.Availability?,
            val description: String?,
            val actions: Array<Action>
    ) : MessageKind() {

        override fun describeContents(): Int = 0

        /**
         * Layout mirrors Card with a second presence flag: image flag and image, name, price,
         * offerPrice (nullable), availability flag and availability, description, action count,
         * actions.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (image == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                image.writeToParcel(dest, flags)
            }
            dest.writeString(name)
            dest.writeString(price)
            dest.writeString(offerPrice)
            if (availability == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                availability.writeToParcel(dest, flags)
            }
            dest.writeString(description)
            val actionsSize = actions.size
            dest.writeInt(actionsSize)
            for (action in actions) {
                dest.writeParcelable(action, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<ProductOffer> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ProductOffer {
                val image: MessageAttachment.CardImage?
                if (parcel.readInt() == 0) {
                    image = null
                } else {
                    image = parcelableCreator<MessageAttachment.CardImage>().createFromParcel(parcel)
                }
                // name and price are non-null in the constructor, so !! turns a null read here
                // into a NullPointerException.
                val name = parcel.readString()!!
                val price = parcel.readString()!!
                val offerPrice = parcel.readString()
                // Same 0/1 presence convention as the image flag; a non-zero value means the
                // availability's fields follow inline.
                val availability = if (parcel.readInt() == 0)
                    null
                else parcelableCreator<MessageAttachment.ProductOffer.Availability>().createFromParcel(parcel)
                val description = parcel.readString()
                val actionCount = parcel.readInt()
                // Same class loader and nullable-array handling as Card, followed by the same
                // unchecked cast.
                val actions = Array(actionCount) { parcel.readParcelable<Action>(this::class.java.classLoader) }
                return ProductOffer(image, name, price, offerPrice, availability, description, actions as Array<Action>)
            }

            override fun newArray(size: Int): Array<ProductOffer?> = arrayOfNulls(size)
        }
    }

    class ProductOfferBundle(
            val productOffers: List<ProductOffer>
    ) : MessageKind() {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Count first, then each offer inline; ProductOffer.CREATOR is called that many times
            // on read, so every offer must consume exactly the data it wrote or the following
            // offers are misread.
            dest.writeInt(productOffers.size)
            productOffers.forEach { productOffer ->
                productOffer.writeToParcel(dest, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<ProductOfferBundle> {
            override fun createFromParcel(parcel: Parcel): ProductOfferBundle {
                val productOfferCount = parcel.readInt()
                val productOffers = List(productOfferCount) { ProductOffer.CREATOR.createFromParcel(parcel) }
                return ProductOfferBundle(productOffers)
            }

            override fun newArray(size: Int): Array<ProductOfferBundle?> = arrayOfNulls(size)
        }
    }

    class Transfer(val fromName: String, val reason: String? = null) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(fromName)
            // reason defaults to null and is written as a possibly-null string.
            dest.writeString(reason)
        }

        companion object CREATOR : Parcelable.Creator<Transfer> {
            /**
             * Only fromName is forced non-null; reason keeps whatever null or text was written.
             */
            override fun createFromParcel(parcel: Parcel): Transfer = Transfer(parcel.readString()!!, parcel.readString())

            override fun newArray(size: Int): Array<Transfer?> = arrayOfNulls(size)
        }
    }

    class Snooze(val fromName: String) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(fromName)
        }

        companion object CREATOR : Parcelable.Creator<Snooze> {
            override fun createFromParcel(parcel: Parcel): Snooze = Snooze(parcel.readString()!!)

            override fun newArray(size: Int): Array<Snooze?> = arrayOfNulls(size)
        }
    }

    class Translated(val translation: Translation) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Translation writes itself inline and Translation.CREATOR reads it back from the same
            // position.
            translation.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<Translated> {
            override fun createFromParcel(parcel: Parcel): Translated = Translated(Translation.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<Translated?> = arrayOfNulls(size)
        }
    }

    class VideoEscalation(
        val correlationId: String,
        val text: String,
        val withOptions: Boolean
    ) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(correlationId)
            dest.writeString(text)
            // withOptions is encoded as 1 or 0 like the other booleans.
            dest.writeInt(if (withOptions) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<VideoEscalation> {
            override fun createFromParcel(parcel: Parcel): VideoEscalation = VideoEscalation(parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)

            override fun newArray(size: Int): Array<VideoEscalation?> = arrayOfNulls(size)
        }
    }

    /**
     * Nested sealed group of payment states; its subclasses are MessageKind variants too and
     * follow the same per-class parcel rules.
     */
    sealed class ApplePayPayment : MessageKind() {
        class Request(
            val title: String,
            val items: List<Pair<String, String>>
        ) : ApplePayPayment() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(title)
                // The size comes first so the reader knows how many entries follow. Each pair is
                // written with writeSerializable, which works because kotlin.Pair implements
                // java.io.Serializable.
                dest.writeInt(items.size)
                items.forEach { pair ->
                    dest.writeSerializable(pair)
                }
            }

            companion object CREATOR : Parcelable.Creator<Request> {
                /**
                 * List(parcel.readInt()) reads the count and then calls readSerializable that many
                 * times; the resulting list is cast to the pair type without checking its
                 * elements.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): Request = Request(parcel.readString()!!, List(parcel.readInt()) { parcel.readSerializable() } as List<Pair<String, String>>)

                override fun newArray(size: Int): Array<Request?> = arrayOfNulls(size)
            }
        }

        class Succeeded(val text: String) : ApplePayPayment() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(text)
            }

            companion object CREATOR : Parcelable.Creator<Succeeded> {
                override fun createFromParcel(parcel: Parcel): Succeeded = Succeeded(parcel.readString()!!)

                override fun newArray(size: Int): Array<Succeeded?> = arrayOfNulls(size)
            }
        }

        class Failed(val text: String) : ApplePayPayment() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(text)
            }

            companion object CREATOR : Parcelable.Creator<Failed> {
                override fun createFromParcel(parcel: Parcel): Failed = Failed(parcel.readString()!!)

                override fun newArray(size: Int): Array<Failed?> = arrayOfNulls(size)
            }
        }
    }

    class WaitingTime(
        val content: String,
        val replyType: WaitingTimeReplyType,
        val estimationType: WaitingTimeEstimationType
    ) : MessageKind() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(content)
            // Both enums are stored by name, replyType then estimationType; valueOf on read throws
            // IllegalArgumentException for a name with no matching constant.
            dest.writeString(replyType.name)
            dest.writeString(estimationType.name)
        }

        companion object CREATOR : Parcelable.Creator<WaitingTime> {
            override fun createFromParcel(parcel: Parcel): WaitingTime {
                // Named arguments are evaluated in the order they appear here, not the
                // constructor's parameter order, so this listing must stay in the same order as
                // writeToParcel.
                return WaitingTime(
                        content = parcel.readString()!!,
                        replyType = WaitingTimeReplyType.valueOf(parcel.readString()!!),
                        estimationType = WaitingTimeEstimationType.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<WaitingTime?> = arrayOfNulls(size)
        }
    }
}
