/*
 * Builds the mutation that exchanges a credentials string, held in jwe, for a visitor session
 * token in a project. Apollo sends document() or id(), writes the variables through the generated
 * variables adapter, and uses adapter() to parse the reply into Data,
 * VisitorAuthenticateFromCredentials and VisitorSessionToken.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.AuthenticateSecuredVisitorMutation_ResponseAdapter
import com.quavitro.conversation.sdk.adapter.AuthenticateSecuredVisitorMutation_VariablesAdapter
import com.quavitro.conversation.sdk.selections.AuthenticateSecuredVisitorMutationSelections

data class AuthenticateSecuredVisitorMutation(
  val projectId: Int,
  val jwe: String,
  val vuid: Optional<String?>
) : Mutation<AuthenticateSecuredVisitorMutation.Data> {
  /**
   * jwe is sent as the credentials input field and vuid as currentVuid; only vuid can be null or
   * omitted, because projectId and jwe are declared non-null.
   */
  override fun document(): String =
      "mutation authenticateSecuredVisitor(${'$'}projectId: LegacyId!, ${'$'}jwe: String!, ${'$'}vuid: String) { visitorAuthenticateFromCredentials(input: { projectId: ${'$'}projectId credentials: ${'$'}jwe currentVuid: ${'$'}vuid } ) { visitorSessionToken { accessToken } } }"

  override fun name(): String = "authenticateSecuredVisitor"

  override fun id(): String = OPERATION_ID

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Unlike the anonymous mutation, writing the variables is handed to a generated adapter that
    // receives this whole instance.
    AuthenticateSecuredVisitorMutation_VariablesAdapter.toJson(writer,
        customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> =
      AuthenticateSecuredVisitorMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.quavitro.conversation.sdk.type.Mutation.type
  ).selections(AuthenticateSecuredVisitorMutationSelections.selections).build()

  /**
   * The root field is nullable, so a reply can parse without any token; once the session object is
   * present, accessToken is non-null.
   */
  data class Data(val visitorAuthenticateFromCredentials: VisitorAuthenticateFromCredentials?) :
      Mutation.Data

  data class VisitorAuthenticateFromCredentials(val visitorSessionToken: VisitorSessionToken)

  data class VisitorSessionToken(val accessToken: String)

  companion object {
    const val OPERATION_ID: String =
        "e9d24fdd13aed9f40ee858a6df1c2f8237e77150a12332b5f2a8227edf838315"
  }
}
