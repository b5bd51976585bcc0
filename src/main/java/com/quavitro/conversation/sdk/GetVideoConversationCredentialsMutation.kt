/*
 * Defines the getVideoConversationCredentials GraphQL mutation, which takes no arguments and asks
 * for a visitorVideoToken string. The client sends document() or id(), serializeVariables writes
 * nothing, and adapter() reads the response data into a Data holding a nullable VisitorVideoToken
 * wrapper. rootField() builds its selection tree from the root Mutation type rather than Query.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.GetVideoConversationCredentialsMutation_ResponseAdapter
import com.quavitro.conversation.sdk.selections.GetVideoConversationCredentialsMutationSelections

class GetVideoConversationCredentialsMutation : Mutation<GetVideoConversationCredentialsMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun name(): String = OPERATION_NAME

  override fun document(): String = OPERATION_DOCUMENT

  /**
   * With no variables, no two instances can differ, so hashCode and equals depend only on the
   * class: every instance is equal to every other and hashes the same.
   */
  override fun hashCode(): Int = GetVideoConversationCredentialsMutation::class.hashCode()

  override fun equals(other: Any?): Boolean = other != null && other::class == GetVideoConversationCredentialsMutation::class

  /**
   * Left empty because the operation declares no variables.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
  }

  override fun adapter(): Adapter<Data> = GetVideoConversationCredentialsMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.quavitro.conversation.sdk.type.Mutation.type
  )
    .selections(GetVideoConversationCredentialsMutationSelections.selections)
    .build()

  data class Data(
    val visitorVideoToken: VisitorVideoToken?,
  ) : Mutation.Data

  /**
   * The outer Data field and this inner field share the name visitorVideoToken, so the string sits
   * one level down, at data.visitorVideoToken.visitorVideoToken.
   */
  data class VisitorVideoToken(
    val visitorVideoToken: String,
  )

  companion object {
    const val OPERATION_ID: String =
        "16bc03664634cca97494a094029a9a03d316e284d0810e284ca5cac74ca9669b"

    val OPERATION_DOCUMENT: String = "mutation getVideoConversationCredentials { visitorVideoToken { visitorVideoToken } }"

    const val OPERATION_NAME: String = "getVideoConversationCredentials"
  }
}
