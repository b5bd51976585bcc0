/*
 * Converts product attachment JSON to the ProductAttachment fragment and back. parse reads the six
 * named fields in any order, sends imageUrl through the adapter registered for the URL scalar and
 * productUrl through AnyAdapter, and then builds the object. write emits the same names in the
 * same order.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.URL

object ProductAttachmentImpl_ResponseAdapter {

  object ProductAttachment : Adapter<com.quavitro.conversation.sdk.fragment.ProductAttachment> {

    /**
     * Each position is the index that selectName returns and must line up with the when branches
     * in parse.
     */
    private val fieldNames: List<String> = listOf(
      "title",
      "productUrl",
      "isAvailable",
      "imageUrl",
      "priceText",
      "promotionPriceText"
    )

    /**
     * Every field except promotionPriceText is required: a missing title, productUrl, isAvailable,
     * imageUrl or priceText makes its !! throw a NullPointerException. A repeated key keeps its
     * last value.
     */
    fun parse(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.ProductAttachment {
      var title: String? = null
      var productUrl: Any? = null
      var isAvailable: Boolean? = null
      var imageUrl: String? = null
      var priceText: String? = null
      var promotionPriceText: String? = null

      while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
          // AnyAdapter keeps productUrl as the plain value the JSON holds, such as a string or a
          // map, with no scalar conversion.
          1 -> productUrl = AnyAdapter.fromJson(reader, customScalarAdapters)
          2 -> isAvailable = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // imageUrl is converted by the adapter registered for the URL type, and the result is
          // taken as a String.
          3 -> imageUrl = customScalarAdapters.responseAdapterFor<String>(URL.type).fromJson(reader, customScalarAdapters)
          4 -> priceText = StringAdapter.fromJson(reader, customScalarAdapters)
          5 -> promotionPriceText = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return com.quavitro.conversation.sdk.fragment.ProductAttachment(
        title = title!!,
        productUrl = productUrl!!,
        isAvailable = isAvailable!!,
        imageUrl = imageUrl!!,
        priceText = priceText!!,
        promotionPriceText = promotionPriceText
      )
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.ProductAttachment = parse(reader, customScalarAdapters)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.ProductAttachment) = write(writer, customScalarAdapters, value)

    /**
     * Field order matches fieldNames, and a null promotionPriceText is written as JSON null.
     */
    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.ProductAttachment) {
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("productUrl")
      AnyAdapter.toJson(writer, customScalarAdapters, value.productUrl)
      writer.name("isAvailable")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isAvailable)
      writer.name("imageUrl")
      customScalarAdapters.responseAdapterFor<String>(URL.type).toJson(writer, customScalarAdapters, value.imageUrl)
      writer.name("priceText")
      StringAdapter.toJson(writer, customScalarAdapters, value.priceText)
      writer.name("promotionPriceText")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.promotionPriceText)
    }
  }
}
