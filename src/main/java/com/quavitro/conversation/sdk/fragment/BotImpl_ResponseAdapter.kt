/*
 * Converts the Bot fragment to and from JSON through Apollo's Adapter interface: fromJson
 * delegates to read, which collects __typename from the current object, and toJson writes that one
 * field back under the same name.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object BotImpl_ResponseAdapter {
  object Bot : Adapter<com.quavitro.conversation.sdk.fragment.Bot> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.Bot = read(reader, customScalarAdapters)

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.Bot
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    }

    fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.Bot {
      var __typename: String? = null
      // selectName returns 0 for __typename and any other result ends the loop; if the key never
      // appeared, the !! below throws a NullPointerException.
      loop@ while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return com.quavitro.conversation.sdk.fragment.Bot(
        __typename = __typename!!
      )
    }
  }
}
