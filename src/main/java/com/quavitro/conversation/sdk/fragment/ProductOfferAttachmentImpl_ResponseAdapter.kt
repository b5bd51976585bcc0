/*
 * Converts the product-offer attachment fragment between JSON and its Kotlin data classes, in both
 * directions. The top adapter reads seven fields by name and hands the image to Image and each
 * element of actions to Action. Those two adapters read only __typename, rewind the buffered
 * object, and pass that same object to another fragment adapter. toJson mirrors this, writing
 * every field in RESPONSE_NAMES order. The nested adapters then write the delegated fragment into
 * the object that already holds __typename.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@Suppress(
  "NAME_SHADOWING",
  "UNUSED_ANONYMOUS_PARAMETER",
  "UNUSED_PARAMETER",
  "RedundantExplicitType",
  "LocalVariableName",
  "CAST_NEVER_SUCCEEDS",
  "UNUSED_VALUE"
)
public object ProductOfferAttachmentImpl_ResponseAdapter {
  public object ProductOfferAttachment :
      Adapter<com.quavitro.conversation.sdk.fragment.ProductOfferAttachment> {
    /**
     * selectName returns a key's position in this list, and that position picks the when branch,
     * so the order must match branches 0 to 6 below; for example a "priceText" key yields 2.
     */
    private val RESPONSE_NAMES: List<String> = listOf("image", "title", "priceText", "offerPriceText",
        "optionalDescription", "isAvailable", "actions")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.ProductOfferAttachment {
      var image: com.quavitro.conversation.sdk.fragment.ProductOfferAttachment.Image? = null
      var title: String? = null
      var priceText: String? = null
      var offerPriceText: String? = null
      var optionalDescription: String? = null
      var isAvailable: Boolean? = null
      var actions: List<com.quavitro.conversation.sdk.fragment.ProductOfferAttachment.Action>? = null
      // Reads keys until selectName returns a value outside 0..6, which ends the loop; keys may
      // arrive in any order, and a key seen twice overwrites the earlier value.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers the image object so Image.fromJson can rewind it, and nullable()
          // turns a JSON null into a null image.
          0 -> image = Image.obj(true).nullable().fromJson(reader, customScalarAdapters)
          1 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> priceText = StringAdapter.fromJson(reader, customScalarAdapters)
          // offerPriceText and optionalDescription accept JSON null, unlike title and priceText,
          // which go through StringAdapter.
          3 -> offerPriceText = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> optionalDescription =
              NullableStringAdapter.fromJson(reader, customScalarAdapters)
          5 -> isAvailable = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // Each array element is buffered separately so Action can rewind it; the list itself is
          // not wrapped in nullable().
          6 -> actions = Action.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // The !! checks make title, priceText, isAvailable and actions required: an absent key
      // leaves its local null and construction throws NullPointerException, while image and the
      // two optional texts may stay null.
      return com.quavitro.conversation.sdk.fragment.ProductOfferAttachment(
        image = image,
        title = title!!,
        priceText = priceText!!,
        offerPriceText = offerPriceText,
        optionalDescription = optionalDescription,
        isAvailable = isAvailable!!,
        actions = actions!!
      )
    }

    /**
     * Writes names and values in a fixed order but opens no object itself, so the caller must
     * already have begun the enclosing JSON object.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.ProductOfferAttachment,
    ) {
      writer.name("image")
      // A null image is written as JSON null through nullable().
      Image.obj(true).nullable().toJson(writer, customScalarAdapters, value.image)
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("priceText")
      StringAdapter.toJson(writer, customScalarAdapters, value.priceText)
      writer.name("offerPriceText")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.offerPriceText)
      writer.name("optionalDescription")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.optionalDescription)
      writer.name("isAvailable")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isAvailable)
      writer.name("actions")
      Action.obj(true).list().toJson(writer, customScalarAdapters, value.actions)
    }
  }

  /**
   * Reads one image object in two passes, storing its __typename and, separately, the
   * ConversationMessageAttachmentImageLink fragment read from the same keys.
   */
  public object Image : Adapter<com.quavitro.conversation.sdk.fragment.ProductOfferAttachment.Image> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.ProductOfferAttachment.Image {
      var __typename: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // The loop above has already consumed the object's keys; rewind returns to the first key so
      // the link adapter sees all of them, which only works on the buffered reader that obj(true)
      // supplies.
      reader.rewind()
      val conversationMessageAttachmentImageLink =
          ConversationMessageAttachmentImageLinkImpl_ResponseAdapter.ConversationMessageAttachmentImageLink.fromJson(reader, customScalarAdapters)
      // A missing __typename leaves the local null, so !! throws even if the link fragment parsed.
      return com.quavitro.conversation.sdk.fragment.ProductOfferAttachment.Image(
        __typename = __typename!!,
        conversationMessageAttachmentImageLink = conversationMessageAttachmentImageLink
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.ProductOfferAttachment.Image,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Writes the link fragment straight after __typename into the same JSON object, not as a
      // nested one.
      ConversationMessageAttachmentImageLinkImpl_ResponseAdapter.ConversationMessageAttachmentImageLink.toJson(writer, customScalarAdapters, value.conversationMessageAttachmentImageLink)
    }
  }

  /**
   * Uses the same two-pass read as Image for each element of actions, delegating to the action
   * fragment adapter.
   */
  public object Action : Adapter<com.quavitro.conversation.sdk.fragment.ProductOfferAttachment.Action> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.ProductOfferAttachment.Action {
      var __typename: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Rewinds so the action adapter reads the element from its first key; this depends on the
      // element having been buffered by obj(true).
      reader.rewind()
      val conversationMessageAttachmentAction =
          ConversationMessageAttachmentActionImpl_ResponseAdapter.ConversationMessageAttachmentAction.fromJson(reader, customScalarAdapters)
      return com.quavitro.conversation.sdk.fragment.ProductOfferAttachment.Action(
        __typename = __typename!!,
        conversationMessageAttachmentAction = conversationMessageAttachmentAction
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.ProductOfferAttachment.Action,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ConversationMessageAttachmentActionImpl_ResponseAdapter.ConversationMessageAttachmentAction.toJson(writer, customScalarAdapters, value.conversationMessageAttachmentAction)
    }
  }
}
