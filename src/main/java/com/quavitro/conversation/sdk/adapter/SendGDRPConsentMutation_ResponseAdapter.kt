/*
 * Reads and writes the JSON response of the GDPR consent mutation. Data reads its one field
 * through SdkVisitorConsentSet wrapped as a nullable object, so a JSON null gives a null consent
 * set. SdkVisitorConsentSet reads a required boolean. Each fromJson loops on selectName over its
 * list of names: index 0 is the only field handled, and any other result ends the loop.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.SendGDRPConsentMutation

object SendGDRPConsentMutation_ResponseAdapter {
  object Data : Adapter<SendGDRPConsentMutation.Data> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "sdkVisitorConsentSet"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SendGDRPConsentMutation.Data {
      var _sdkVisitorConsentSet: SendGDRPConsentMutation.SdkVisitorConsentSet? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // If the field appears more than once, the last value read wins.
          0 -> _sdkVisitorConsentSet = SdkVisitorConsentSet.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SendGDRPConsentMutation.Data(
        sdkVisitorConsentSet = _sdkVisitorConsentSet
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SendGDRPConsentMutation.Data,
    ) {
      // The name is written first, then the value through the nullable wrapper, so a null set is
      // written as JSON null.
      writer.name("sdkVisitorConsentSet")
      SdkVisitorConsentSet.obj().nullable().toJson(writer, customScalarAdapters, value.sdkVisitorConsentSet)
    }
  }

  object SdkVisitorConsentSet : Adapter<SendGDRPConsentMutation.SdkVisitorConsentSet> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "consent"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SendGDRPConsentMutation.SdkVisitorConsentSet {
      var _consent: Boolean? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _consent = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // consent is required. If the response never contained it, !! throws a NullPointerException
      // instead of building the object.
      return SendGDRPConsentMutation.SdkVisitorConsentSet(
        consent = _consent!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SendGDRPConsentMutation.SdkVisitorConsentSet,
    ) {
      writer.name("consent")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.consent)
    }
  }
}
