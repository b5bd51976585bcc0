/*
 * Converts the JSON response of DisablePushTokenMutation to and from Kotlin objects. Data reads
 * the top-level sdkMobilePushTokenDisable field and hands its object to SdkMobilePushTokenDisable,
 * which reads appId. toJson walks the same path in reverse. The top-level field may be null, while
 * appId must be present for a read to succeed.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.DisablePushTokenMutation

@Suppress(
  "unused",
  "RemoveRedundantQualifierName",
  "UNUSED_ANONYMOUS_PARAMETER",
  "CanBeVal",
  "LocalVariableName",
  "OBJECT_LITERAL_TO_LAMBDA",
  "PackageDirectoryMismatch",
  "PropertyName",
  "RedundantVisibilityModifier",
  "SpellCheckingInspection",
  "UnnecessaryOptInAnnotation",
  "USELESS_CAST",
)
internal object DisablePushTokenMutation_ResponseAdapter {
  public object Data : Adapter<DisablePushTokenMutation.Data> {
    /**
     * The position of each name in this list is the number that the when branch in fromJson
     * matches on, so adding a name here needs a matching branch.
     */
    private val RESPONSE_NAMES: List<String> = listOf("sdkMobilePushTokenDisable")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DisablePushTokenMutation.Data {
      var _sdkMobilePushTokenDisable: DisablePushTokenMutation.SdkMobilePushTokenDisable? = null
      // The loop keeps reading until selectName returns something other than 0, so a field that
      // never appears leaves the variable null. Example: {"sdkMobilePushTokenDisable": null} gives
      // Data(sdkMobilePushTokenDisable = null).
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _sdkMobilePushTokenDisable = SdkMobilePushTokenDisable.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return DisablePushTokenMutation.Data(
        sdkMobilePushTokenDisable = _sdkMobilePushTokenDisable
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: DisablePushTokenMutation.Data,
    ) {
      writer.name("sdkMobilePushTokenDisable")
      // The nullable() wrapper writes a JSON null when the field is null, rather than passing null
      // to the object adapter.
      SdkMobilePushTokenDisable.obj().nullable().toJson(writer, customScalarAdapters, value.sdkMobilePushTokenDisable)
    }
  }

  /**
   * @throws NullPointerException if the field is reported null by its adapter
   */
  public object SdkMobilePushTokenDisable : Adapter<DisablePushTokenMutation.SdkMobilePushTokenDisable> {
    private val RESPONSE_NAMES: List<String> = listOf("appId")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        DisablePushTokenMutation.SdkMobilePushTokenDisable {
      // Starts as null so that an absent appId can be detected. {"appId": "a1"} yields appId "a1",
      // while {} reaches the !! below with null.
      var _appId: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _appId = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return DisablePushTokenMutation.SdkMobilePushTokenDisable(
        appId = _appId!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: DisablePushTokenMutation.SdkMobilePushTokenDisable,
    ) {
      writer.name("appId")
      StringAdapter.toJson(writer, customScalarAdapters, value.appId)
    }
  }
}
