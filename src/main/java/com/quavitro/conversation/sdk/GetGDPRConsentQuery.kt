/*
 * Describes a GraphQL query with no variables that asks whether the current visitor has given GDPR
 * consent. Apollo sends the document or its fixed id, writes nothing in serializeVariables, and
 * decodes the reply into Data through the response adapter. rootField gives the selections for the
 * normalized cache.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.GetGDPRConsentQuery_ResponseAdapter
import com.quavitro.conversation.sdk.selections.GetGDPRConsentQuerySelections

/**
 * Get the visitor GDPR consent status
 */
class GetGDPRConsentQuery : Query<GetGDPRConsentQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  @Suppress("DEPRECATION")
  override fun adapter(): Adapter<Data> = GetGDPRConsentQuery_ResponseAdapter.Data.obj()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // This query has no variables.
  }

  override fun rootField(): CompiledField {
    val __root = com.quavitro.conversation.sdk.type.Query.type
    return CompiledField.Builder(name = "data", type = __root)
        .selections(GetGDPRConsentQuerySelections.selections)
        .build()
  }

  /**
   * With no variables every instance asks the same thing, so any two GetGDPRConsentQuery objects
   * are equal. The exact class comparison returns false for null and for every other type.
   */
  override fun equals(other: Any?): Boolean {
    return other != null && other::class == GetGDPRConsentQuery::class
  }

  /**
   * Every instance returns the class's hash, which keeps hashCode consistent with equals.
   */
  override fun hashCode(): Int = GetGDPRConsentQuery::class.hashCode()

  /**
   * sdkVisitorConsent may be null while consent inside it cannot, so a null outer object is a
   * different case from consent being false.
   */
  data class Data(
    val sdkVisitorConsent: SdkVisitorConsent?,
  ) : Query.Data

  data class SdkVisitorConsent(
    val consent: Boolean,
  )

  companion object {
    const val OPERATION_ID: String =
        "5ecc0a90220a2a827df2e3923ab129b0a2ef0303703cd08bac4b7a9ede232682"

    val OPERATION_DOCUMENT: String
      get() = "query getGDPRConsent { sdkVisitorConsent { consent } }"

    const val OPERATION_NAME: String = "getGDPRConsent"
  }
}
