/*
 * Converts a product-offer bundle between JSON and ProductOfferBundleAttachment. The outer adapter
 * reads the productOffers array and buffers each element. ProductOffer then reads __typename from
 * that element, rewinds, and lets ProductOfferAttachmentImpl_ResponseAdapter read the element's
 * offer fields. Writing reverses this: each element becomes one object holding __typename followed
 * by the offer fields.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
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
public object ProductOfferBundleAttachmentImpl_ResponseAdapter {
  public object ProductOfferBundleAttachment :
      Adapter<com.quavitro.conversation.sdk.fragment.ProductOfferBundleAttachment> {
    private val RESPONSE_NAMES: List<String> = listOf("productOffers")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.ProductOfferBundleAttachment {
      var productOffers: List<com.quavitro.conversation.sdk.fragment.ProductOfferBundleAttachment.ProductOffer>? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers each element for the rewind in ProductOffer.fromJson, and list()
          // expects a JSON array.
          0 -> productOffers = ProductOffer.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // A missing productOffers key leaves the local null, so !! throws NullPointerException.
      return com.quavitro.conversation.sdk.fragment.ProductOfferBundleAttachment(
        productOffers = productOffers!!
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.ProductOfferBundleAttachment,
    ) {
      writer.name("productOffers")
      ProductOffer.obj(true).list().toJson(writer, customScalarAdapters,
          value.productOffers)
    }
  }

  /**
   * Splits one JSON element into its __typename and the offer fragment read from the same keys.
   */
  public object ProductOffer :
      Adapter<com.quavitro.conversation.sdk.fragment.ProductOfferBundleAttachment.ProductOffer> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.ProductOfferBundleAttachment.ProductOffer {
      var __typename: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Rewinding lets the offer adapter see title, priceText and the other keys, which the loop
      // above passed over while looking only for __typename.
      reader.rewind()
      val productOfferAttachment =
          ProductOfferAttachmentImpl_ResponseAdapter.ProductOfferAttachment.fromJson(reader,
          customScalarAdapters)
      return com.quavitro.conversation.sdk.fragment.ProductOfferBundleAttachment.ProductOffer(
        __typename = __typename!!,
        productOfferAttachment = productOfferAttachment
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.ProductOfferBundleAttachment.ProductOffer,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Called without beginning a new object, so the offer's fields go into the object that
      // already holds __typename; its image and actions still open their own objects through
      // obj().
      ProductOfferAttachmentImpl_ResponseAdapter.ProductOfferAttachment.toJson(writer,
          customScalarAdapters, value.productOfferAttachment)
    }
  }
}
