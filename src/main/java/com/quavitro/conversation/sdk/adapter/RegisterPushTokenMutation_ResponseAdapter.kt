/*
 * Converts the push-token registration mutation response between JSON and data classes. Data reads
 * the "sdkMobilePushTokenRegister" object, which may be null, and passes it to
 * SdkMobilePushTokenRegister through obj().nullable(). That inner adapter reads three strings:
 * appId and pushToken are required, while externalId may be null or absent. Writing emits the
 * fields in the same order.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.RegisterPushTokenMutation

object RegisterPushTokenMutation_ResponseAdapter {
  object Data : Adapter<RegisterPushTokenMutation.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("sdkMobilePushTokenRegister")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RegisterPushTokenMutation.Data {
      var _sdkMobilePushTokenRegister:
          RegisterPushTokenMutation.SdkMobilePushTokenRegister? = null

      // Fields are read until selectName reports none left. A missing field leaves the whole
      // result null.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _sdkMobilePushTokenRegister =
              SdkMobilePushTokenRegister.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return RegisterPushTokenMutation.Data(
        sdkMobilePushTokenRegister = _sdkMobilePushTokenRegister
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RegisterPushTokenMutation.Data
    ) {
      writer.name("sdkMobilePushTokenRegister")
      SdkMobilePushTokenRegister.obj().nullable().toJson(writer,
          customScalarAdapters, value.sdkMobilePushTokenRegister)
    }
  }

  object SdkMobilePushTokenRegister :
      Adapter<RegisterPushTokenMutation.SdkMobilePushTokenRegister> {
    /**
     * The when branches below depend on this order: index 0 is appId, 1 is externalId and 2 is
     * pushToken.
     */
    private val RESPONSE_NAMES: List<String> = listOf("appId", "externalId", "pushToken")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RegisterPushTokenMutation.SdkMobilePushTokenRegister {
      var _appId: String? = null
      var _externalId: String? = null
      var _pushToken: String? = null

      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _appId = StringAdapter.fromJson(reader, customScalarAdapters)
          // NullableStringAdapter accepts a JSON null, so externalId stays null whether null is
          // sent or the field is missing.
          1 -> _externalId = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          2 -> _pushToken = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Only appId and pushToken go through !!. If either never appeared, construction fails with
      // a NullPointerException, but a missing externalId does not cause a failure.
      return RegisterPushTokenMutation.SdkMobilePushTokenRegister(
        appId = _appId!!, externalId = _externalId, pushToken = _pushToken!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RegisterPushTokenMutation.SdkMobilePushTokenRegister
    ) {
      writer.name("appId")
      StringAdapter.toJson(writer, customScalarAdapters, value.appId)
      // externalId is always written, as JSON null when it has no value, so the output always
      // contains all three names.
      writer.name("externalId")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.externalId)
      writer.name("pushToken")
      StringAdapter.toJson(writer, customScalarAdapters, value.pushToken)
    }
  }
}
