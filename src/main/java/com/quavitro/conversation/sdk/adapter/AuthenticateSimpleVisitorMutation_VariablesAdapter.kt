/*
 * Serializes the variables of the simple visitor authentication mutation. projectId goes through
 * the custom scalar adapter registered for LegacyId, userId is written as a required string, and
 * vuid is written only when it is Present. fromJson throws IllegalStateException, so these
 * variables can be written but never read back.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import com.quavitro.conversation.sdk.AuthenticateSimpleVisitorMutation
import com.quavitro.conversation.sdk.type.LegacyId

object AuthenticateSimpleVisitorMutation_VariablesAdapter : Adapter<AuthenticateSimpleVisitorMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AuthenticateSimpleVisitorMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AuthenticateSimpleVisitorMutation) {
    writer.name("projectId")
    customScalarAdapters.responseAdapterFor<Any>(LegacyId.type).toJson(writer, customScalarAdapters, value.projectId)

    writer.name("userId")
    StringAdapter.toJson(writer, customScalarAdapters, value.userId)

    // Absent leaves out the key entirely, while Present(null) writes an explicit "vuid": null.
    if (value.vuid is Optional.Present) {
      writer.name("vuid")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.vuid)
    }
  }
}
