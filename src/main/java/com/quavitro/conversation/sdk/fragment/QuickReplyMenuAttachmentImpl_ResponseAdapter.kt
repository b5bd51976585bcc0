/*
 * Converts QuickReplyMenuAttachment to and from JSON. fromJson fills message and choices from keys
 * in any order and then requires both. toJson writes them back as message first, then choices.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list

@Suppress(
  "NAME_SHADOWING",
  "UNUSED_ANONYMOUS_PARAMETER",
  "UNUSED_PARAMETER",
  "RedundantExplicitType",
  "LocalVariableName",
  "CAST_NEVER_SUCCEEDS",
  "UNUSED_VALUE"
)
public object QuickReplyMenuAttachmentImpl_ResponseAdapter {
  public object QuickReplyMenuAttachment :
      Adapter<com.quavitro.conversation.sdk.fragment.QuickReplyMenuAttachment> {
    /**
     * Position in this list drives the when below: "message" maps to 0 and "choices" to 1.
     */
    private val RESPONSE_NAMES: List<String> = listOf("message", "choices")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.QuickReplyMenuAttachment {
      var message: String? = null
      var choices: List<String>? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> message = StringAdapter.fromJson(reader, customScalarAdapters)
          // list() reads a JSON array of non-null strings; an empty array gives an empty list,
          // which still passes the !! check.
          1 -> choices = StringAdapter.list().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Both keys are required: a missing one leaves its local null and !! throws
      // NullPointerException.
      return com.quavitro.conversation.sdk.fragment.QuickReplyMenuAttachment(
        message = message!!,
        choices = choices!!
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.QuickReplyMenuAttachment,
    ) {
      writer.name("message")
      StringAdapter.toJson(writer, customScalarAdapters, value.message)
      writer.name("choices")
      // Writes choices as a JSON array in list order.
      StringAdapter.list().toJson(writer, customScalarAdapters, value.choices)
    }
  }
}
