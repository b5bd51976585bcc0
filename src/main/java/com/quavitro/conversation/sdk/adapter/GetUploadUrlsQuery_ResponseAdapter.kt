/*
 * Reads and writes the GetUploadUrlsQuery response: Data holds an optional sdkUploadUrls object,
 * and SdkUploadUrls carries a writeUrl and a readUrl string. Data.fromJson delegates the nested
 * object to SdkUploadUrls via obj().nullable(). Each toJson writes its names in the order that
 * RESPONSE_NAMES lists them.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.GetUploadUrlsQuery

@Suppress(
  "NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
  "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
  "RedundantVisibilityModifier", "RedundantUnitReturnType", "REDUNDANT_PROJECTION",
  "RemoveRedundantBackticks"
)
object GetUploadUrlsQuery_ResponseAdapter {
  object Data : Adapter<GetUploadUrlsQuery.Data> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "sdkUploadUrls"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetUploadUrlsQuery.Data {
      var _sdkUploadUrls: GetUploadUrlsQuery.SdkUploadUrls? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _sdkUploadUrls = SdkUploadUrls.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetUploadUrlsQuery.Data(
        sdkUploadUrls = _sdkUploadUrls
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetUploadUrlsQuery.Data,
    ) {
      writer.name("sdkUploadUrls")
      SdkUploadUrls.obj().nullable().toJson(writer, customScalarAdapters, value.sdkUploadUrls)
    }
  }

  object SdkUploadUrls : Adapter<GetUploadUrlsQuery.SdkUploadUrls> {
    /**
     * The list order fixes the indexes in fromJson: writeUrl is 0 and readUrl is 1, whatever order
     * the two names arrive in within the JSON.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "writeUrl",
      "readUrl"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetUploadUrlsQuery.SdkUploadUrls {
      var _writeUrl: String? = null
      var _readUrl: String? = null

      // The loop keeps matching names until selectName returns something other than 0 or 1; if a
      // name repeats, the later value overwrites the earlier one.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _writeUrl = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _readUrl = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // Both URLs are required: if either is missing, its variable stays null and !! throws, so a
      // half-filled sdkUploadUrls object fails the parse.
      return GetUploadUrlsQuery.SdkUploadUrls(
        writeUrl = _writeUrl!!,
        readUrl = _readUrl!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetUploadUrlsQuery.SdkUploadUrls,
    ) {
      writer.name("writeUrl")
      StringAdapter.toJson(writer, customScalarAdapters, value.writeUrl)

      writer.name("readUrl")
      StringAdapter.toJson(writer, customScalarAdapters, value.readUrl)
    }
  }
}
