/*
 * Writes the variables of the secured visitor authentication mutation as JSON fields. projectId
 * goes through the custom scalar adapter registered for LegacyId, jwe is written as a required
 * string, and vuid is written only when supplied. Reading throws IllegalStateException, so this
 * adapter can only serialize.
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
import com.quavitro.conversation.sdk.AuthenticateSecuredVisitorMutation
import com.quavitro.conversation.sdk.type.LegacyId

object AuthenticateSecuredVisitorMutation_VariablesAdapter : Adapter<AuthenticateSecuredVisitorMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AuthenticateSecuredVisitorMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AuthenticateSecuredVisitorMutation) {
    writer.name("projectId")
    customScalarAdapters.responseAdapterFor<Any>(LegacyId.type).toJson(writer, customScalarAdapters, value.projectId)

    writer.name("jwe")
    StringAdapter.toJson(writer, customScalarAdapters, value.jwe)

    // If vuid is Absent, no key is written. Present(null) writes "vuid": null, and Present("v1")
    // writes "vuid": "v1".
    if (value.vuid is Optional.Present) {
      writer.name("vuid")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.vuid)
    }
  }
}
