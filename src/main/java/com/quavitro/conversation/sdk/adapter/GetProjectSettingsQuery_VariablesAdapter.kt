/*
 * Writes the variables of GetProjectSettingsQuery as a projectId JSON field, using the adapter
 * that customScalarAdapters holds for the LegacyId custom scalar. fromJson always throws, so this
 * adapter can only write variables.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.GetProjectSettingsQuery
import com.quavitro.conversation.sdk.type.LegacyId

@Suppress(
  "NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
  "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
  "RedundantVisibilityModifier", "RedundantUnitReturnType", "REDUNDANT_PROJECTION",
  "RemoveRedundantBackticks"
)
object GetProjectSettingsQuery_VariablesAdapter : Adapter<GetProjectSettingsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProjectSettingsQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: GetProjectSettingsQuery,
  ) {
    writer.name("projectId")
    // The adapter is fetched for LegacyId.type on each call and writes value.projectId in whatever
    // form that adapter defines.
    customScalarAdapters.responseAdapterFor<Any>(LegacyId.type).toJson(writer, customScalarAdapters,
        value.projectId)
  }
}
