/*
 * Converts the video-credentials mutation response between JSON and its data classes, which are
 * nested two levels deep. Data reads the top-level object and passes the nested
 * "visitorVideoToken" object to VisitorVideoToken through obj().nullable(). That wrapper opens and
 * closes the nested object and turns a JSON null into a Kotlin null. VisitorVideoToken reads the
 * single string inside. Writing follows the same path in the same order.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.GetVideoConversationCredentialsMutation

object GetVideoConversationCredentialsMutation_ResponseAdapter {
  object Data : Adapter<GetVideoConversationCredentialsMutation.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("visitorVideoToken")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetVideoConversationCredentialsMutation.Data {
      var _visitorVideoToken: GetVideoConversationCredentialsMutation.VisitorVideoToken? = null

      // Fields are read until selectName reports that no field from RESPONSE_NAMES remains. A
      // repeated field overwrites the earlier value, and a missing field leaves the token null.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _visitorVideoToken =
              VisitorVideoToken.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return GetVideoConversationCredentialsMutation.Data(
        visitorVideoToken = _visitorVideoToken
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: GetVideoConversationCredentialsMutation.Data
    ) {
      writer.name("visitorVideoToken")
      VisitorVideoToken.obj().nullable().toJson(writer, customScalarAdapters,
          value.visitorVideoToken)
    }
  }

  object VisitorVideoToken :
      Adapter<GetVideoConversationCredentialsMutation.VisitorVideoToken> {
    /**
     * The inner object uses the same field name as the outer one, so the JSON is nested as
     * {"visitorVideoToken": {"visitorVideoToken": "..."}}.
     */
    private val RESPONSE_NAMES: List<String> = listOf("visitorVideoToken")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetVideoConversationCredentialsMutation.VisitorVideoToken {
      var _visitorVideoToken0: String? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _visitorVideoToken0 = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // The string is required at this level. If the field never appeared, !! throws a
      // NullPointerException and no object is built.
      return GetVideoConversationCredentialsMutation.VisitorVideoToken(
        visitorVideoToken = _visitorVideoToken0!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: GetVideoConversationCredentialsMutation.VisitorVideoToken
    ) {
      writer.name("visitorVideoToken")
      StringAdapter.toJson(writer, customScalarAdapters, value.visitorVideoToken)
    }
  }
}
