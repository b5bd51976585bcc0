/*
 * Reads and writes the ThirdPartyAccount fragment, whose only field is __typename, as a single
 * string.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ThirdPartyAccountImpl_ResponseAdapter {
  object ThirdPartyAccount : Adapter<com.quavitro.conversation.sdk.fragment.ThirdPartyAccount> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.ThirdPartyAccount {
      var __typename: String? = null
      // Any name that selectName does not map to index 0 ends the loop, and a repeated __typename
      // keeps the last value read.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // !! throws NullPointerException when __typename never appeared, so every account built here
      // has a non-null type name.
      return com.quavitro.conversation.sdk.fragment.ThirdPartyAccount(
      __typename = __typename!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value:
        com.quavitro.conversation.sdk.fragment.ThirdPartyAccount) {
      // Writes just the one pair; the enclosing object is opened and closed outside this method.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    }
  }
}
