/*
 * Writes the variables of a CreateConversationMutation as JSON fields: targetingRuleId goes
 * through the UUID custom scalar adapter, then channel and language are written as the raw strings
 * of their values. Reading the variables back is refused, because they are only ever written.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.CreateConversationMutation
import com.quavitro.conversation.sdk.type.UUID
import com.quavitro.conversation.sdk.uuidAdapter

@Suppress(
  "unused",
  "RemoveRedundantQualifierName",
  "UNUSED_ANONYMOUS_PARAMETER",
  "CanBeVal",
  "LocalVariableName",
  "OBJECT_LITERAL_TO_LAMBDA",
  "PackageDirectoryMismatch",
  "PropertyName",
  "RedundantVisibilityModifier",
  "SpellCheckingInspection",
  "UnnecessaryOptInAnnotation",
  "USELESS_CAST",
)
internal object CreateConversationMutation_VariablesAdapter : Adapter<CreateConversationMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateConversationMutation = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CreateConversationMutation,
  ) {
    // Each name() call must come directly before the value it labels, and the caller must already
    // have opened the surrounding JSON object, since toJson never begins or ends one itself.
    writer.name("targetingRuleId")
    // The JSON form of targetingRuleId comes from the adapter that uuidAdapter returns for the
    // UUID type and these customScalarAdapters, not from this object.
    uuidAdapter(UUID, customScalarAdapters).toJson(writer, customScalarAdapters, value.targetingRuleId)
    writer.name("channel")
    writer.value(value.channel.rawValue)
    writer.name("language")
    writer.value(value.language.rawValue)
  }
}
