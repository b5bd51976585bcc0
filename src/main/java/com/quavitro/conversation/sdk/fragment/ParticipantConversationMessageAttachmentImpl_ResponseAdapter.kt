/*
 * Converts a polymorphic conversation-message attachment between JSON and the
 * ParticipantConversationMessageAttachment model, choosing the attachment kind by its __typename.
 * Reading first scans for __typename, then, for each of the fifteen attachment kinds whose type
 * name matches, rewinds the reader and hands the whole object to that kind's own adapter. The
 * result holds the typename plus one nullable field per kind. Writing emits __typename and then,
 * for every non-null kind, either delegates to that kind's adapter or writes its fields inline
 * with string, enum raw value, UUID, Any and list adapters. The reader must support rewind, and
 * neither direction opens or closes the enclosing JSON object, so the caller owns those
 * boundaries.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import com.quavitro.conversation.sdk.type.UUID
import com.quavitro.conversation.sdk.uuidAdapter

/**
 * Stateless holder that only namespaces the nested adapter singleton; every call goes through
 * ParticipantConversationMessageAttachment below.
 */
@Suppress("unused")
internal object ParticipantConversationMessageAttachmentImpl_ResponseAdapter {
    /**
     * Adapter for the attachment union: fromJson needs a rewindable reader positioned inside the
     * object, and toJson writes fields into an object the caller has already begun.
     */
    object ParticipantConversationMessageAttachment : Adapter<com.quavitro.conversation.sdk.fragment.ParticipantConversationMessageAttachment> {
        /**
         * Only __typename is matched here, so selectName can yield index 0 for it and nothing
         * else; every other field is left for the per-kind adapters to read after a rewind.
         */
        private val RESPONSE_NAMES = listOf(
            "__typename"
        )

        /**
         * Builds the model in two passes: a name scan that finds __typename, then one
         * rewind-and-delegate pass per matching kind, each filling a separate nullable field.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.ParticipantConversationMessageAttachment {
          var typename: String? = null
          // The loop runs until selectName returns anything other than 0, which covers both the
          // end of the object and the first name not in RESPONSE_NAMES.
          while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
              // StringAdapter reads a non-null string, so a JSON null here fails instead of
              // leaving typename unset.
              0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
              else -> break
            }
          }
          // Every kind test below needs the typename, so a missing __typename stops decoding with
          // an IllegalStateException carrying this message rather than yielding an attachment with
          // no kind.
          check(typename != null) {
            "__typename was not found"
          }

          // Each matching inline fragment re-reads the object from its start
          var asCardAttachment: CardAttachment? = null
          // Each possibleTypes set names a single, distinct type, so at most one of the fifteen
          // tests can pass; for example, typename "CardAttachment" passes only this one, and the
          // other fourteen fields stay null.
          if (possibleTypes("CardAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            // Without this rewind the sub-adapter would resume after __typename, or wherever an
            // earlier pass stopped, and miss fields it needs.
            reader.rewind()
            // The card adapter reads the whole object, including __typename, and its result
            // becomes the cardAttachment field.
            asCardAttachment = CardAttachmentImpl_ResponseAdapter.CardAttachment.fromJson(reader, customScalarAdapters)
          }

          var asCardBundleAttachment: CardBundleAttachment? = null
          if (possibleTypes("CardBundleAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            asCardBundleAttachment = CardBundleAttachmentImpl_ResponseAdapter.CardBundleAttachment.fromJson(reader, customScalarAdapters)
          }

          var asEscalationAcceptedAttachment: EscalationAcceptedAttachment? = null
          if (possibleTypes("EscalationAcceptedAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            asEscalationAcceptedAttachment = EscalationAcceptedAttachmentImpl_ResponseAdapter.EscalationAcceptedAttachment.fromJson(reader, customScalarAdapters)
          }

          // EscalationEnded follows the same test, rewind and delegate steps; its writer below
          // adds a reason field that the other escalation kinds lack.
          var asEscalationEndedAttachment: EscalationEndedAttachment? = null
          if (possibleTypes("EscalationEndedAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            asEscalationEndedAttachment = EscalationEndedAttachmentImpl_ResponseAdapter.EscalationEndedAttachment.fromJson(reader, customScalarAdapters)
          }

          var asEscalationInvitationSentAttachment: EscalationInvitationSentAttachment? = null
          if (possibleTypes("EscalationInvitationSentAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            asEscalationInvitationSentAttachment = EscalationInvitationSentAttachmentImpl_ResponseAdapter.EscalationInvitationSentAttachment.fromJson(reader, customScalarAdapters)
          }

          var asFileAttachment: FileAttachment? = null
          if (possibleTypes("FileAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            asFileAttachment = FileAttachmentImpl_ResponseAdapter.FileAttachment.fromJson(reader, customScalarAdapters)
          }

          var asFileBundleAttachment: FileBundleAttachment? = null
          if (possibleTypes("FileBundleAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            asFileBundleAttachment = FileBundleAttachmentImpl_ResponseAdapter.FileBundleAttachment.fromJson(reader, customScalarAdapters)
          }

          var asImageAttachment: ImageAttachment? = null
          if (possibleTypes("ImageAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            asImageAttachment = ImageAttachmentImpl_ResponseAdapter.ImageAttachment.fromJson(reader, customScalarAdapters)
          }

          // A typename such as "LinkAttachment" reaches only this branch, so decoding a link costs
          // one name scan plus one full re-read by the link adapter.
          var asLinkAttachment: LinkAttachment? = null
          if (possibleTypes("LinkAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            asLinkAttachment = LinkAttachmentImpl_ResponseAdapter.LinkAttachment.fromJson(reader, customScalarAdapters)
          }

          var asOfferAttachment: OfferAttachment? = null
          if (possibleTypes("OfferAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            asOfferAttachment = OfferAttachmentImpl_ResponseAdapter.OfferAttachment.fromJson(reader, customScalarAdapters)
          }

          var asProductAttachment: ProductAttachment? = null
          if (possibleTypes("ProductAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            asProductAttachment = ProductAttachmentImpl_ResponseAdapter.ProductAttachment.fromJson(reader, customScalarAdapters)
          }

          var asProductOfferAttachment: ProductOfferAttachment? = null
          if (possibleTypes("ProductOfferAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            asProductOfferAttachment = ProductOfferAttachmentImpl_ResponseAdapter.ProductOfferAttachment.fromJson(reader, customScalarAdapters)
          }

          var asProductOfferBundleAttachment: ProductOfferBundleAttachment? = null
          if (possibleTypes("ProductOfferBundleAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            asProductOfferBundleAttachment = ProductOfferBundleAttachmentImpl_ResponseAdapter.ProductOfferBundleAttachment.fromJson(reader, customScalarAdapters)
          }

          var asQuickReplyMenuAttachment: QuickReplyMenuAttachment? = null
          if (possibleTypes("QuickReplyMenuAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            asQuickReplyMenuAttachment = QuickReplyMenuAttachmentImpl_ResponseAdapter.QuickReplyMenuAttachment.fromJson(reader, customScalarAdapters)
          }

          // UnsupportedAttachment is checked like every other kind; its branch passes only when
          // the server sends exactly that typename, never as a fallback.
          var asUnsupportedAttachment: UnsupportedAttachment? = null
          if (possibleTypes("UnsupportedAttachment").evaluate(customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
            reader.rewind()
            asUnsupportedAttachment = UnsupportedAttachmentImpl_ResponseAdapter.UnsupportedAttachment.fromJson(reader, customScalarAdapters)
          }

          // When the typename matches none of the fifteen names, every kind field is null and only
          // __typename survives, so callers must treat an all-null result as an unknown kind.
          return com.quavitro.conversation.sdk.fragment.ParticipantConversationMessageAttachment(
                __typename = typename,
                cardAttachment = asCardAttachment,
                cardBundleAttachment = asCardBundleAttachment,
                escalationAcceptedAttachment = asEscalationAcceptedAttachment,
                escalationEndedAttachment = asEscalationEndedAttachment,
                escalationInvitationSentAttachment = asEscalationInvitationSentAttachment,
                fileAttachment = asFileAttachment,
                fileBundleAttachment = asFileBundleAttachment,
                imageAttachment = asImageAttachment,
                linkAttachment = asLinkAttachment,
                offerAttachment = asOfferAttachment,
                productAttachment = asProductAttachment,
                productOfferAttachment = asProductOfferAttachment,
                productOfferBundleAttachment = asProductOfferBundleAttachment,
                quickReplyMenuAttachment = asQuickReplyMenuAttachment,
                unsupportedAttachment = asUnsupportedAttachment
            )
        }

        /**
         * Writes fields in the same fixed kind order that fromJson tests them in; the caller must
         * have started the JSON object and closes it afterwards.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.ParticipantConversationMessageAttachment) {
          writer.name("__typename")
          // __typename is written first and is always present, which lets a reader of this output
          // pick the kind before any kind-specific fields.
          StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
          val condition_CardAttachment = value.cardAttachment
          if (condition_CardAttachment != null) {
            // Card fields come entirely from the card adapter, so nothing card-specific is named
            // here.
            CardAttachmentImpl_ResponseAdapter.CardAttachment.toJson(writer, customScalarAdapters, condition_CardAttachment)
          }

          val condition_CardBundleAttachment = value.cardBundleAttachment
          if (condition_CardBundleAttachment != null) {
            writer.name("optionalTitle")
            NullableStringAdapter.toJson(writer, customScalarAdapters, condition_CardBundleAttachment.optionalTitle)
            writer.name("actionType")
            // Enums are written as their rawValue string, which is the form a reader must map back
            // to the enum.
            writer.value(condition_CardBundleAttachment.actionType.rawValue)
            writer.name("cards")
            // obj(true) wraps each card in its own JSON object and list() puts those objects in a
            // JSON array.
            CardBundleAttachmentImpl_ResponseAdapter.Card.obj(true).list().toJson(writer, customScalarAdapters, condition_CardBundleAttachment.cards)
          }

          val condition_EscalationAcceptedAttachment = value.escalationAcceptedAttachment
          if (condition_EscalationAcceptedAttachment != null) {
            writer.name("correlationId")
            // correlationId goes through uuidAdapter for the UUID scalar type instead of being
            // written as a plain string.
            uuidAdapter(UUID.type, customScalarAdapters).toJson(writer, customScalarAdapters, condition_EscalationAcceptedAttachment.correlationId)
            writer.name("type")
            writer.value(condition_EscalationAcceptedAttachment.type.rawValue)
          }

          val condition_EscalationEndedAttachment = value.escalationEndedAttachment
          if (condition_EscalationEndedAttachment != null) {
            writer.name("correlationId")
            uuidAdapter(UUID.type, customScalarAdapters).toJson(writer, customScalarAdapters, condition_EscalationEndedAttachment.correlationId)
            writer.name("type")
            writer.value(condition_EscalationEndedAttachment.type.rawValue)
            // reason is the one field that sets an ended escalation apart from an accepted or
            // invited one in the written JSON.
            writer.name("reason")
            writer.value(condition_EscalationEndedAttachment.reason.rawValue)
          }

          val condition_EscalationInvitationSentAttachment = value.escalationInvitationSentAttachment
          if (condition_EscalationInvitationSentAttachment != null) {
            writer.name("correlationId")
            uuidAdapter(UUID.type, customScalarAdapters).toJson(writer, customScalarAdapters, condition_EscalationInvitationSentAttachment.correlationId)
            writer.name("type")
            writer.value(condition_EscalationInvitationSentAttachment.type.rawValue)
          }

          val condition_FileAttachment = value.fileAttachment
          if (condition_FileAttachment != null) {
            // File fields come entirely from the file adapter, unlike the file bundle below, which
            // writes its list inline.
            FileAttachmentImpl_ResponseAdapter.FileAttachment.toJson(writer, customScalarAdapters, condition_FileAttachment)
          }

          val condition_FileBundleAttachment = value.fileBundleAttachment
          if (condition_FileBundleAttachment != null) {
            writer.name("attachments")
            // Each bundled file becomes one JSON object inside the attachments array.
            FileBundleAttachmentImpl_ResponseAdapter.Attachment.obj(true).list().toJson(writer, customScalarAdapters, condition_FileBundleAttachment.attachments)
          }

          val condition_ImageAttachment = value.imageAttachment
          if (condition_ImageAttachment != null) {
            writer.name("fileName")
            // fileName and mimeType use the non-null StringAdapter, so both are always written as
            // strings.
            StringAdapter.toJson(writer, customScalarAdapters, condition_ImageAttachment.fileName)
            writer.name("mimeType")
            StringAdapter.toJson(writer, customScalarAdapters, condition_ImageAttachment.mimeType)
            writer.name("url")
            // url uses AnyAdapter, so it is written in whatever JSON form its runtime value takes
            // rather than being forced to a string.
            AnyAdapter.toJson(writer, customScalarAdapters, condition_ImageAttachment.url)
          }

          val condition_LinkAttachment = value.linkAttachment
          if (condition_LinkAttachment != null) {
            writer.name("url")
            // Link url is written through AnyAdapter in the same way as the image url, while title
            // is a required string.
            AnyAdapter.toJson(writer, customScalarAdapters, condition_LinkAttachment.url)
            writer.name("title")
            StringAdapter.toJson(writer, customScalarAdapters, condition_LinkAttachment.title)
          }

          val condition_OfferAttachment = value.offerAttachment
          if (condition_OfferAttachment != null) {
            // Offer, product and product-offer kinds all delegate their fields to their own
            // adapters.
            OfferAttachmentImpl_ResponseAdapter.OfferAttachment.toJson(writer, customScalarAdapters, condition_OfferAttachment)
          }

          val condition_ProductAttachment = value.productAttachment
          if (condition_ProductAttachment != null) {
            ProductAttachmentImpl_ResponseAdapter.ProductAttachment.toJson(writer, customScalarAdapters, condition_ProductAttachment)
          }

          val condition_ProductOfferAttachment = value.productOfferAttachment
          if (condition_ProductOfferAttachment != null) {
            ProductOfferAttachmentImpl_ResponseAdapter.ProductOfferAttachment.toJson(writer, customScalarAdapters, condition_ProductOfferAttachment)
          }

          val condition_ProductOfferBundleAttachment = value.productOfferBundleAttachment
          if (condition_ProductOfferBundleAttachment != null) {
            writer.name("productOffers")
            // Each product offer becomes one JSON object inside the productOffers array.
            ProductOfferBundleAttachmentImpl_ResponseAdapter.ProductOffer.obj(true).list().toJson(writer, customScalarAdapters, condition_ProductOfferBundleAttachment.productOffers)
          }

          val condition_QuickReplyMenuAttachment = value.quickReplyMenuAttachment
          if (condition_QuickReplyMenuAttachment != null) {
            writer.name("message")
            StringAdapter.toJson(writer, customScalarAdapters, condition_QuickReplyMenuAttachment.message)
            writer.name("choices")
            // choices is written as a JSON array of non-null strings; an empty list still writes
            // an empty array.
            StringAdapter.list().toJson(writer, customScalarAdapters, condition_QuickReplyMenuAttachment.choices)
          }

          val condition_UnsupportedAttachment = value.unsupportedAttachment
          if (condition_UnsupportedAttachment != null) {
            writer.name("_unusedField")
            // NullableBooleanAdapter writes JSON null when the value is null, so the _unusedField
            // key appears whenever this kind is set.
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, condition_UnsupportedAttachment._unusedField)
          }

        }
    }
}
