/*
 * Wraps the GraphQL mutation that enables a mobile push token. The caller's token and a constant
 * platform are written as variables, the generated response adapter reads the server's reply into
 * Data, and the only field returned is appId. Apollo calls these overrides during execution.
 * Nothing here is mutable, and equality is by value over the token and the platform.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.EnablePushTokenMutation_ResponseAdapter
import com.quavitro.conversation.sdk.selections.EnablePushTokenMutationSelections
import com.quavitro.conversation.sdk.type.MobileDevicePlatform

class EnablePushTokenMutation(
  val pushToken: String
) : Mutation<EnablePushTokenMutation.Data> {
  /**
   * This is fixed to GOOGLE for every instance, and document() forwards it as the devicePlatform
   * argument.
   */
  val platform: MobileDevicePlatform = MobileDevicePlatform.GOOGLE

  override fun adapter(): Adapter<Data> = EnablePushTokenMutation_ResponseAdapter.Data.obj()

  override fun id(): String = "04b71f9c2899c9f58b5aac0f9a40440bc427217d239fc972f417c66e664d0e97"

  /**
   * The operation is named enablePushToken, the same string that name() returns, and the dollar
   * signs are escaped so that the text reaches the server literally.
   */
  override fun document(): String = "mutation enablePushToken(\$pushToken: String!, \$platform: MobileDevicePlatform!) { sdkMobilePushTokenEnable(pushToken: \$pushToken, devicePlatform: \$platform) { appId } }"

  override fun name(): String = "enablePushToken"

  override fun rootField(): CompiledField = CompiledField.Builder("data", com.quavitro.conversation.sdk.type.Mutation.type)
      .selections(EnablePushTokenMutationSelections.selections)
      .build()

  class Data(val sdkMobilePushTokenEnable: SdkMobilePushTokenEnable?) : Mutation.Data {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      if (sdkMobilePushTokenEnable != other.sdkMobilePushTokenEnable) return false

      return true
    }

    // A null response field hashes to 0, which agrees with equals, where two null fields compare
    // equal.
    override fun hashCode(): Int = sdkMobilePushTokenEnable?.hashCode() ?: 0

    override fun toString(): String = "Data(sdkMobilePushTokenEnable=$sdkMobilePushTokenEnable)"
  }

  /**
   * The keys must match the $pushToken and $platform declarations, and the enum is sent as its
   * rawValue string rather than its Kotlin constant name.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Serialize variable pushToken as a String.
    writer.name("pushToken")
    StringAdapter.toJson(writer, customScalarAdapters, pushToken)

    // Serialize variable platform as a MobileDevicePlatform.
    writer.name("platform")
    writer.value(platform.rawValue)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is EnablePushTokenMutation) return false

    if (pushToken != other.pushToken) return false

    return platform == other.platform
  }

  /**
   * Since platform is constant, the hash varies only with the token: 31*h(pushToken) + h(GOOGLE).
   */
  override fun hashCode(): Int {
    var result = pushToken.hashCode()
    result = 31 * result + platform.hashCode()
    return result
  }

  override fun toString(): String = "EnablePushTokenMutation(pushToken=$pushToken, platform=$platform)"

  class SdkMobilePushTokenEnable(
    val appId: String
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is SdkMobilePushTokenEnable) return false

      if (appId != other.appId) return false

      return true
    }

    override fun hashCode(): Int = appId.hashCode()

    override fun toString(): String = "SdkMobilePushTokenEnable(appId=$appId)"
  }
}
