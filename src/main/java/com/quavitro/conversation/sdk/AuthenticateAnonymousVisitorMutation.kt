/*
 * Builds the GraphQL mutation that opens an anonymous visitor session for a project and returns
 * its access token. Apollo sends document() or id(), calls serializeVariables() to write projectId
 * and vuid, and uses adapter() to parse the reply into Data, VisitorAuthenticateAnonymously and
 * VisitorSessionToken, which follow the selection visitorSessionToken { accessToken }.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.quavitro.conversation.sdk.adapter.AuthenticateAnonymousVisitorMutation_ResponseAdapter
import com.quavitro.conversation.sdk.selections.AuthenticateAnonymousVisitorMutationSelections
import com.quavitro.conversation.sdk.type.LegacyId

data class AuthenticateAnonymousVisitorMutation(
  val projectId: Int,
  val vuid: Optional<String?>
) : Mutation<AuthenticateAnonymousVisitorMutation.Data> {
  /**
   * The ${'$'} escapes produce literal dollar signs, so the variables read $projectId and $vuid;
   * projectId is a required LegacyId and vuid is an optional String.
   */
  override fun document(): String =
      "mutation authenticateAnonymousVisitor(${'$'}projectId: LegacyId!, ${'$'}vuid: String) { visitorAuthenticateAnonymously(input: { projectId: ${'$'}projectId vuid: ${'$'}vuid } ) { visitorSessionToken { accessToken } } }"

  override fun name(): String = "authenticateAnonymousVisitor"

  override fun id(): String = OPERATION_ID

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("projectId")
    // Writes the Int projectId with the adapter that customScalarAdapters returns for the LegacyId
    // scalar.
    customScalarAdapters.responseAdapterFor<Int>(LegacyId.type).toJson(writer,
        customScalarAdapters, projectId)
    // vuid is only written when explicitly set
    if (vuid is Optional.Present) {
      writer.name("vuid")
      // Optional.Present(null) writes "vuid": null, while Optional.Absent leaves the key out
      // entirely.
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, vuid)
    }
  }

  override fun adapter(): Adapter<Data> =
      AuthenticateAnonymousVisitorMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.quavitro.conversation.sdk.type.Mutation.type
  ).selections(AuthenticateAnonymousVisitorMutationSelections.selections).build()

  /**
   * visitorAuthenticateAnonymously is nullable, so callers must handle a reply whose root field is
   * null, even though accessToken itself is non-null.
   */
  data class Data(val visitorAuthenticateAnonymously: VisitorAuthenticateAnonymously?) :
      Mutation.Data

  data class VisitorAuthenticateAnonymously(val visitorSessionToken: VisitorSessionToken)

  data class VisitorSessionToken(val accessToken: String)

  companion object {
    const val OPERATION_ID: String =
        "0a1be071c6390d2cfc149b7e228dc09d89ce42789950f765ad8e99166c0a3874"
  }
}
