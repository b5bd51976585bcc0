/*
 * Writes the variables of `AuthenticateAnonymousVisitorMutation` and never reads them back,
 * because variables only travel out to the server. `projectId` always goes through whatever
 * adapter is registered for the `LegacyId` scalar. `vuid` is written only when it is
 * `Optional.Present`.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import com.quavitro.conversation.sdk.AuthenticateAnonymousVisitorMutation
import com.quavitro.conversation.sdk.type.LegacyId

/**
 * @see [com.quavitro.conversation.sdk.AuthenticateAnonymousVisitorMutation]
 */
object AuthenticateAnonymousVisitorMutation_VariablesAdapter :
    Adapter<AuthenticateAnonymousVisitorMutation> {
  override fun fromJson(reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters): AuthenticateAnonymousVisitorMutation {
    // Always throws, since these variables never appear in a response.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      `value`: AuthenticateAnonymousVisitorMutation) {
    writer.name("projectId")
    // The adapter is looked up in `customScalarAdapters` at call time, so the JSON form of
    // `projectId` depends on what was registered for `LegacyId`.
    customScalarAdapters.responseAdapterFor<Any>(LegacyId.type).toJson(writer, customScalarAdapters,
        value.projectId)
    // `Optional.Absent` omits the `vuid` key altogether, while `Optional.Present(null)` writes an
    // explicit null.
    if (value.vuid is Optional.Present) {
      writer.name("vuid")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          value.vuid)
    }
  }
}
