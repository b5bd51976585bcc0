/*
 * Reads and writes that fragment for Apollo as a JSON object whose only handled field is
 * __typename. The caller opens and closes the object around both methods.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object IbbuManagerImpl_ResponseAdapter {
  object IbbuManager : Adapter<com.quavitro.conversation.sdk.fragment.IbbuManager> {
    private val RESPONSE_NAMES: List<String> = listOf(
        "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.IbbuManager {
      var typename: String? = null
      // The loop stops once selectName returns anything other than 0, which is the index of
      // __typename.
      loop@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // If the object has no __typename, typename stays null and the !! throws a
      // NullPointerException.
      return com.quavitro.conversation.sdk.fragment.IbbuManager(
        __typename = typename!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.quavitro.conversation.sdk.fragment.IbbuManager
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    }
  }
}
