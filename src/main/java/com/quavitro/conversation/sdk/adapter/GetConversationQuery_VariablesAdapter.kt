/*
 * Writes the variables of GetConversationQuery as JSON: a single id field whose value goes through
 * the adapter registered for the UUID custom scalar in customScalarAdapters. Reading variables
 * back is not supported, so fromJson always throws.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.GetConversationQuery
import com.quavitro.conversation.sdk.type.UUID

@Suppress(
  "NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
  "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
  "RedundantVisibilityModifier", "RedundantUnitReturnType", "REDUNDANT_PROJECTION",
  "RemoveRedundantBackticks"
)
object GetConversationQuery_VariablesAdapter : Adapter<GetConversationQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetConversationQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetConversationQuery,
  ) {
    writer.name("id")
    // The registered adapter is looked up as Adapter<Any> and cast so it accepts the value.id
    // passed next; the cast is unchecked.
    @Suppress("UNCHECKED_CAST")
    val adapter = customScalarAdapters.responseAdapterFor<Any>(UUID.type) as Adapter<Any?>
    adapter.toJson(writer, customScalarAdapters, value.id)
  }
}
