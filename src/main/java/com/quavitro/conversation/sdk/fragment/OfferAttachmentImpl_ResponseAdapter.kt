/*
 * Converts the OfferAttachment fragment between GraphQL JSON and its Kotlin object. fromJson reads
 * the four fields in whatever order the response lists them and builds the object at the end.
 * toJson writes the same four fields in a fixed order. The imageUrl field goes through whatever
 * adapter customScalarAdapters holds for the URL scalar, and url goes through AnyAdapter, so
 * reading and writing use the same adapter for each field.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.URL

/**
 * Response adapters for the OfferAttachment fragment
 */
object OfferAttachmentImpl_ResponseAdapter {
  object OfferAttachment : Adapter<com.quavitro.conversation.sdk.fragment.OfferAttachment> {
    /**
     * selectName returns an index into this list, so the order here must match the when branches 0
     * to 3 in fromJson.
     */
    private val RESPONSE_NAMES: List<String> = listOf("title", "imageUrl", "url", "description")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.OfferAttachment {
      var title: String? = null
      var imageUrl: String? = null
      var url: Any? = null
      var description: String? = null
      // Keeps reading until selectName returns a value outside 0 to 3, which ends the loop.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
          // The parsing comes from the adapter registered for URL.type in customScalarAdapters, so
          // the caller's scalar setup decides how this string is decoded.
          1 -> imageUrl = customScalarAdapters.responseAdapterFor<String>(URL.type).fromJson(reader, customScalarAdapters)
          2 -> url = AnyAdapter.fromJson(reader, customScalarAdapters)
          3 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A field missing from the response stays null, and its !! throws a NullPointerException, so
      // all four fields are required.
      return com.quavitro.conversation.sdk.fragment.OfferAttachment(
        title = title!!,
        imageUrl = imageUrl!!,
        url = url!!,
        description = description!!
      )
    }

    /**
     * This only writes name/value pairs and never opens or closes an object, so the caller must
     * already have begun the enclosing JSON object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.OfferAttachment) {
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("imageUrl")
      customScalarAdapters.responseAdapterFor<String>(URL.type).toJson(writer, customScalarAdapters, value.imageUrl)
      writer.name("url")
      AnyAdapter.toJson(writer, customScalarAdapters, value.url)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, value.description)
    }
  }
}
