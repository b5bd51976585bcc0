/*
 * Builds the mutation that authenticates a visitor in a project by the customer's own userId and
 * returns a session access token. Apollo sends document() or id(), writes the variables through
 * the generated variables adapter, and uses adapter() to parse the reply into Data and its nested
 * classes, which follow the selection visitorSessionToken { accessToken }.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.AuthenticateSimpleVisitorMutation_ResponseAdapter
import com.quavitro.conversation.sdk.adapter.AuthenticateSimpleVisitorMutation_VariablesAdapter
import com.quavitro.conversation.sdk.selections.AuthenticateSimpleVisitorMutationSelections

data class AuthenticateSimpleVisitorMutation(
  val projectId: Int,
  val userId: String,
  val vuid: Optional<String?>
) : Mutation<AuthenticateSimpleVisitorMutation.Data> {
  /**
   * userId is required and is sent under the same name, while vuid is sent as currentVuid and can
   * be null or left out.
   */
  override fun document(): String =
      "mutation authenticateSimpleVisitor(${'$'}projectId: LegacyId!, ${'$'}userId: String!, ${'$'}vuid: String) { visitorAuthenticateFromCustomerUserId(input: { projectId: ${'$'}projectId userId: ${'$'}userId currentVuid: ${'$'}vuid } ) { visitorSessionToken { accessToken } } }"

  override fun name(): String = "authenticateSimpleVisitor"

  override fun id(): String = OPERATION_ID

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Writing the variables is delegated, and this instance is passed so the adapter gets
    // projectId, userId and vuid together.
    AuthenticateSimpleVisitorMutation_VariablesAdapter.toJson(writer,
        customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> =
      AuthenticateSimpleVisitorMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.quavitro.conversation.sdk.type.Mutation.type
  ).selections(AuthenticateSimpleVisitorMutationSelections.selections).build()

  /**
   * Callers must check visitorAuthenticateFromCustomerUserId for null before they read the token.
   */
  data class Data(val visitorAuthenticateFromCustomerUserId: VisitorAuthenticateFromCustomerUserId?) :
      Mutation.Data

  data class VisitorAuthenticateFromCustomerUserId(val visitorSessionToken: VisitorSessionToken)

  data class VisitorSessionToken(val accessToken: String)

  companion object {
    const val OPERATION_ID: String =
        "f4b17be7cace79a189356d3920cd1603953ba487baaed5ea579b346284ec78fb"
  }
}
