/*
 * Writes the variables of VisitorMessagesFromTargetingRuleQuery. targetingRuleId, language and
 * pageCount are always written, and after is written only when the caller set it. Decoding the
 * variables is refused.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.VisitorMessagesFromTargetingRuleQuery
import com.quavitro.conversation.sdk.uuidAdapter
import com.quavitro.conversation.sdk.type.UUID
import com.quavitro.conversation.sdk.type.adapter.Language_ResponseAdapter

/**
 * @see com.quavitro.conversation.sdk.VisitorMessagesFromTargetingRuleQuery
 */
internal object VisitorMessagesFromTargetingRuleQuery_VariablesAdapter : Adapter<VisitorMessagesFromTargetingRuleQuery> {
  /**
   * Variables are write-only, so reading them back throws IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VisitorMessagesFromTargetingRuleQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VisitorMessagesFromTargetingRuleQuery) {
    writeVariables(writer, customScalarAdapters, value)
  }

  fun writeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VisitorMessagesFromTargetingRuleQuery) {
    writer.name("targetingRuleId")
    UUID.uuidAdapter(customScalarAdapters).toJson(writer, customScalarAdapters, value.targetingRuleId)

    writer.name("language")
    Language_ResponseAdapter.toJson(writer, customScalarAdapters, value.language)

    writer.name("pageCount")
    // pageCount goes through IntAdapter, so it is a non-null Int that is always sent.
    IntAdapter.toJson(writer, customScalarAdapters, value.pageCount)
      // Optional.Absent omits the after key entirely, while Optional.Present(null) writes after as
      // null, so an unset value and an explicit null produce different JSON.
      if (value.after is Optional.Present) {
        writer.name("after")
        // present() unwraps the Present value before NullableStringAdapter writes either the
        // string or null.
        NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.after)
      }
  }
}
