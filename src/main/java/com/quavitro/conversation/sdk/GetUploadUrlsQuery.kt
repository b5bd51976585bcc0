/*
 * Defines the getUploadUrls GraphQL query, which asks the server for a write URL and a read URL
 * for one content type. serializeVariables writes contentType as a plain String through
 * StringAdapter, with no custom scalar adapter involved. adapter() reads the response data into
 * Data and SdkUploadUrls, and rootField() ties the root Query type to the query's selections. As a
 * data class, two queries with the same contentType are equal.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.GetUploadUrlsQuery_ResponseAdapter
import com.quavitro.conversation.sdk.selections.GetUploadUrlsQuerySelections

data class GetUploadUrlsQuery(
  val contentType: String,
) : Query<GetUploadUrlsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun name(): String = OPERATION_NAME

  override fun document(): String = OPERATION_DOCUMENT

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("contentType")
    StringAdapter.toJson(writer, customScalarAdapters, contentType)
  }

  override fun adapter(): Adapter<Data> = GetUploadUrlsQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.quavitro.conversation.sdk.type.Query.type
  )
    .selections(GetUploadUrlsQuerySelections.selections)
    .build()

  data class Data(
    val sdkUploadUrls: SdkUploadUrls?,
  ) : Query.Data

  /**
   * When sdkUploadUrls is present, both URLs are non-null strings; the whole object is null only
   * if the server returned null for the field.
   */
  data class SdkUploadUrls(
    val writeUrl: String,
    val readUrl: String,
  )

  companion object {
    const val OPERATION_ID: String =
        "af2aecae4af3109d362f1b99e4c13d363b54d39ea341b0a7f24a80cae8ccfd6e"

    val OPERATION_DOCUMENT: String = "query getUploadUrls(\$contentType: String!) { sdkUploadUrls(contentType: \$contentType) { writeUrl readUrl } }"

    const val OPERATION_NAME: String = "getUploadUrls"
  }
}
