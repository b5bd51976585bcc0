/*
 * Wraps the GraphQL mutation that disables a mobile push token for Apollo. serializeVariables
 * writes the caller's token and a platform value, and the response adapter turns the reply into
 * Data holding the returned appId. The platform is fixed to GOOGLE inside the class, so a caller
 * can choose only the token. Apollo invokes the overrides itself during execution, and the
 * instance is immutable.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.DisablePushTokenMutation_ResponseAdapter
import com.quavitro.conversation.sdk.selections.DisablePushTokenMutationSelections
import com.quavitro.conversation.sdk.type.MobileDevicePlatform

class DisablePushTokenMutation(
  val pushToken: String
) : Mutation<DisablePushTokenMutation.Data> {
  /**
   * This is not a constructor parameter, so every instance sends GOOGLE, which reaches the
   * server's devicePlatform argument through the $platform variable.
   */
  val platform: MobileDevicePlatform = MobileDevicePlatform.GOOGLE

  override fun adapter(): Adapter<Data> = DisablePushTokenMutation_ResponseAdapter.Data.obj()

  /**
   * This identifier for the operation is a literal and is not recomputed when document() is
   * edited.
   */
  override fun id(): String = "4bfa333ac06eabab2caed9e84877577a1dca052299543d778deb8c69d4f31db2"

  override fun document(): String = "mutation disablePushToken(\$pushToken: String!, \$platform: MobileDevicePlatform!) { sdkMobilePushTokenDisable(pushToken: \$pushToken, devicePlatform: \$platform) { appId } }"

  override fun name(): String = "disablePushToken"

  override fun rootField(): CompiledField = CompiledField.Builder("data", com.quavitro.conversation.sdk.type.Mutation.type)
      .selections(DisablePushTokenMutationSelections.selections)
      .build()

  class Data(val sdkMobilePushTokenDisable: SdkMobilePushTokenDisable?) : Mutation.Data {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      if (sdkMobilePushTokenDisable != other.sdkMobilePushTokenDisable) return false

      return true
    }

    override fun hashCode(): Int = sdkMobilePushTokenDisable?.hashCode() ?: 0

    override fun toString(): String = "Data(sdkMobilePushTokenDisable=$sdkMobilePushTokenDisable)"
  }

  /**
   * Writes the keys in the order pushToken, platform, matching the variable names declared in
   * document(), and StringAdapter writes the token as a plain JSON string.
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
    if (other !is DisablePushTokenMutation) return false

    if (pushToken != other.pushToken) return false

    // Because platform is the same constant on every instance, two instances compare equal exactly
    // when their tokens are equal.
    return platform == other.platform
  }

  override fun hashCode(): Int {
    var result = pushToken.hashCode()
    result = 31 * result + platform.hashCode()
    return result
  }

  override fun toString(): String = "DisablePushTokenMutation(pushToken=$pushToken, platform=$platform)"

  /**
   * appId is non-null here, matching the only field that document() selects under
   * sdkMobilePushTokenDisable.
   */
  class SdkMobilePushTokenDisable(
    val appId: String
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is SdkMobilePushTokenDisable) return false

      if (appId != other.appId) return false

      return true
    }

    override fun hashCode(): Int = appId.hashCode()

    override fun toString(): String = "SdkMobilePushTokenDisable(appId=$appId)"
  }
}
