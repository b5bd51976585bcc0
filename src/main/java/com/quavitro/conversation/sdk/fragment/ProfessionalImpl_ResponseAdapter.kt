/*
 * Reads and writes the Professional fragment, whose only field is __typename. fromJson loops while
 * selectName returns 0 and keeps the last __typename seen; toJson writes that single name and
 * value.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress(
  "NAME_SHADOWING",
  "UNUSED_ANONYMOUS_PARAMETER",
  "UNUSED_PARAMETER",
  "RedundantExplicitType",
  "LocalVariableName",
  "CAST_NEVER_SUCCEEDS",
  "UNUSED_VALUE"
)
public object ProfessionalImpl_ResponseAdapter {
  public object Professional : Adapter<com.quavitro.conversation.sdk.fragment.Professional> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.Professional {
      var __typename: String? = null
      // The loop ends as soon as selectName returns anything other than 0, the only index in
      // RESPONSE_NAMES.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // A response without __typename leaves the local null, so !! throws NullPointerException
      // instead of building a Professional.
      return com.quavitro.conversation.sdk.fragment.Professional(
        __typename = __typename!!
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.Professional,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    }
  }
}
