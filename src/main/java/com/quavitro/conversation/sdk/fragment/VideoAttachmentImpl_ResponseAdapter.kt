/*
 * Converts the video attachment fragment between JSON and its Kotlin class, reading the url and
 * description fields of an object the caller has already opened and writing the same two fields
 * back in that order. The url goes through whatever adapter the passed CustomScalarAdapters holds
 * for the URL custom scalar.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.URL

object VideoAttachmentImpl_ResponseAdapter {

    object VideoAttachment : Adapter<com.quavitro.conversation.sdk.fragment.VideoAttachment> {
        private val RESPONSE_NAMES: List<String> = listOf("url", "description")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.VideoAttachment {
          var url: String? = null
          var description: String? = null
          while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
              // The URL scalar adapter is requested as an adapter of String, so the field is kept
              // as a plain String.
              0 -> url = customScalarAdapters.responseAdapterFor<String>(URL.type).fromJson(reader, customScalarAdapters)
              1 -> description = StringAdapter.fromJson(reader, customScalarAdapters)
              else -> break
            }
          }
          // Both fields are required: if either never showed up in the object, the !! throws
          // before anything is built.
          return com.quavitro.conversation.sdk.fragment.VideoAttachment(
            url = url!!,
            description = description!!
          )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.VideoAttachment) {
          writer.name("url")
          customScalarAdapters.responseAdapterFor<String>(URL.type).toJson(writer, customScalarAdapters, value.url)
          writer.name("description")
          StringAdapter.toJson(writer, customScalarAdapters, value.description)
        }
    }
}
