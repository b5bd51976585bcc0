/*
 * Writes the variables of TriggerTargetingRuleMutation as JSON name/value pairs in a fixed order:
 * targetingRuleId, screenIdentifier, language, then channel. Reading variables back is refused.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.TriggerTargetingRuleMutation
import com.quavitro.conversation.sdk.uuidAdapter
import com.quavitro.conversation.sdk.type.UUID
import com.quavitro.conversation.sdk.type.adapter.Channel_ResponseAdapter
import com.quavitro.conversation.sdk.type.adapter.Language_ResponseAdapter

/**
 * @see com.quavitro.conversation.sdk.TriggerTargetingRuleMutation
 */
internal object TriggerTargetingRuleMutation_VariablesAdapter : Adapter<TriggerTargetingRuleMutation> {
  /**
   * Variables are only ever written, so any attempt to decode them throws IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TriggerTargetingRuleMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TriggerTargetingRuleMutation) {
    writeVariables(writer, customScalarAdapters, value)
  }

  /**
   * Writes names and values only, so the caller must already have opened the enclosing JSON
   * object. Every variable is written unconditionally.
   */
  fun writeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TriggerTargetingRuleMutation) {
    writer.name("targetingRuleId")
    UUID.uuidAdapter(customScalarAdapters).toJson(writer, customScalarAdapters, value.targetingRuleId)

    writer.name("screenIdentifier")
    // screenIdentifier is also a UUID scalar, but it is serialized with the adapter registered in
    // customScalarAdapters for UUID.type.
    customScalarAdapters.responseAdapterFor<java.util.UUID>(UUID.type).toJson(writer, customScalarAdapters, value.screenIdentifier)

    writer.name("language")
    Language_ResponseAdapter.toJson(writer, customScalarAdapters, value.language)

    writer.name("channel")
    Channel_ResponseAdapter.toJson(writer, customScalarAdapters, value.channel)
  }
}
