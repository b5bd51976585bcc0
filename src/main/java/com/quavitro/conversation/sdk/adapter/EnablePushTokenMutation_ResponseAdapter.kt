/*
 * Converts the JSON response of EnablePushTokenMutation to and from Kotlin objects. Data reads the
 * top-level sdkMobilePushTokenEnable field and passes its object to SdkMobilePushTokenEnable,
 * which reads appId. Writing follows the same two levels. The outer field may be null, but a
 * present object must carry appId.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.EnablePushTokenMutation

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
internal object EnablePushTokenMutation_ResponseAdapter {
  public object Data : Adapter<EnablePushTokenMutation.Data> {
    /**
     * The index of each name here is the value that the when branch in fromJson compares against,
     * so this list and that branch must stay in step.
     */
    private val RESPONSE_NAMES: List<String> = listOf("sdkMobilePushTokenEnable")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EnablePushTokenMutation.Data {
      var _sdkMobilePushTokenEnable: EnablePushTokenMutation.SdkMobilePushTokenEnable? = null
      // Reading stops once selectName returns anything but 0, and a field that never appears stays
      // null. Example: {"sdkMobilePushTokenEnable": {"appId": "a1"}} gives Data holding
      // SdkMobilePushTokenEnable(appId = "a1").
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _sdkMobilePushTokenEnable = SdkMobilePushTokenEnable.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return EnablePushTokenMutation.Data(
        sdkMobilePushTokenEnable = _sdkMobilePushTokenEnable
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: EnablePushTokenMutation.Data,
    ) {
      writer.name("sdkMobilePushTokenEnable")
      // A null sdkMobilePushTokenEnable is written as a JSON null by the nullable() wrapper.
      SdkMobilePushTokenEnable.obj().nullable().toJson(writer, customScalarAdapters, value.sdkMobilePushTokenEnable)
    }
  }

  /**
   * @throws NullPointerException if the field is reported null by its adapter
   */
  public object SdkMobilePushTokenEnable : Adapter<EnablePushTokenMutation.SdkMobilePushTokenEnable> {
    private val RESPONSE_NAMES: List<String> = listOf("appId")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        EnablePushTokenMutation.SdkMobilePushTokenEnable {
      // Stays null when the object has no appId field, and in that case the !! in the constructor
      // call below throws.
      var _appId: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _appId = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return EnablePushTokenMutation.SdkMobilePushTokenEnable(
        appId = _appId!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: EnablePushTokenMutation.SdkMobilePushTokenEnable,
    ) {
      writer.name("appId")
      StringAdapter.toJson(writer, customScalarAdapters, value.appId)
    }
  }
}
