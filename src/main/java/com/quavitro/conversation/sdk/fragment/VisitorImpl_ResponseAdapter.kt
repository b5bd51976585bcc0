/*
 * Reads and writes the visitor fragment as JSON, where the only field is __typename; the
 * surrounding object braces are left to the caller.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object VisitorImpl_ResponseAdapter {

    object Visitor : Adapter<com.quavitro.conversation.sdk.fragment.Visitor> {
        private val RESPONSE_NAMES: List<String> = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.Visitor {
          var __typename: String? = null
          while (true) {
            // Fields are matched by name, so their position in the JSON does not matter; the loop
            // ends once selectName gives anything other than 0.
            when (reader.selectName(RESPONSE_NAMES)) {
              0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
              else -> break
            }
          }
          // A missing __typename makes the !! throw instead of yielding a Visitor.
          return com.quavitro.conversation.sdk.fragment.Visitor(
            __typename = __typename!!
          )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.Visitor) {
          writer.name("__typename")
          StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        }
    }
}
