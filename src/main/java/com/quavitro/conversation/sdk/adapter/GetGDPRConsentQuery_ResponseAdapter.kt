/*
 * Converts the GetGDPRConsentQuery response between JSON and its Data and SdkVisitorConsent
 * classes. Data.fromJson reads the optional sdkVisitorConsent object and delegates its contents to
 * SdkVisitorConsent, which reads the single consent boolean. toJson writes the same two levels in
 * the same order.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.GetGDPRConsentQuery

@Suppress(
  "NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
  "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
  "RedundantVisibilityModifier", "RedundantUnitReturnType", "REDUNDANT_PROJECTION",
  "RemoveRedundantBackticks"
)
object GetGDPRConsentQuery_ResponseAdapter {
  object Data : Adapter<GetGDPRConsentQuery.Data> {
    /**
     * Position 0 here matches the 0 branch in fromJson; when selectName returns anything else, the
     * loop ends with whatever was read so far.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "sdkVisitorConsent"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetGDPRConsentQuery.Data {
      var _sdkVisitorConsent: GetGDPRConsentQuery.SdkVisitorConsent? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A missing sdkVisitorConsent name or an explicit JSON null both leave the field null,
          // so callers must handle a response without consent data.
          0 -> _sdkVisitorConsent = SdkVisitorConsent.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetGDPRConsentQuery.Data(
        sdkVisitorConsent = _sdkVisitorConsent
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetGDPRConsentQuery.Data,
    ) {
      writer.name("sdkVisitorConsent")
      SdkVisitorConsent.obj().nullable().toJson(writer, customScalarAdapters, value.sdkVisitorConsent)
    }
  }

  object SdkVisitorConsent : Adapter<GetGDPRConsentQuery.SdkVisitorConsent> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "consent"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetGDPRConsentQuery.SdkVisitorConsent {
      var _consent: Boolean? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _consent = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // consent is required: if the name never appeared, _consent is still null and !! throws a
      // NullPointerException instead of building the object.
      return GetGDPRConsentQuery.SdkVisitorConsent(
        consent = _consent!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetGDPRConsentQuery.SdkVisitorConsent,
    ) {
      writer.name("consent")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.consent)
    }
  }
}
