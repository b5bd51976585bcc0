/*
 * Describes the GraphQL mutation that registers a device push token and returns the stored app id,
 * external id and token. The three constructor values become the pushToken, platform and mode
 * variables in serializeVariables. Apollo sends them with the document and decodes the reply
 * through the response adapter into Data. platform defaults to GOOGLE, while mode has no default
 * and must always be passed as an Optional.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.quavitro.conversation.sdk.adapter.RegisterPushTokenMutation_ResponseAdapter
import com.quavitro.conversation.sdk.selections.RegisterPushTokenMutationSelections
import com.quavitro.conversation.sdk.type.ApplicationMode
import com.quavitro.conversation.sdk.type.MobileDevicePlatform
import com.quavitro.conversation.sdk.type.adapter.ApplicationMode_ResponseAdapter

data class RegisterPushTokenMutation(
    val pushToken: String,
    val platform: MobileDevicePlatform = MobileDevicePlatform.GOOGLE,
    val mode: com.apollographql.apollo3.api.Optional<ApplicationMode?>,
) : Mutation<RegisterPushTokenMutation.Data> {
    data class Data(
        val sdkMobilePushTokenRegister: SdkMobilePushTokenRegister?,
    ) : Mutation.Data

    /**
     * externalId is the only nullable field of the returned record; appId and pushToken are typed
     * non-null.
     */
    data class SdkMobilePushTokenRegister(
        val appId: String,
        val externalId: String?,
        val pushToken: String,
    )

    companion object {
        const val OPERATION_ID: String =
            "c3c0651376899e830b2ef1b542502e97cce07e2b27280a80b99bb51833078bc6"

        const val OPERATION_DOCUMENT: String =
            "mutation registerPushToken(${'$'}pushToken: String!, ${'$'}platform: MobileDevicePlatform!, ${'$'}mode: ApplicationMode) { sdkMobilePushTokenRegister(pushToken: ${'$'}pushToken, devicePlatform: ${'$'}platform, mode: ${'$'}mode) { appId externalId pushToken } }"

        const val OPERATION_NAME: String = "registerPushToken"
    }

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("pushToken")
        StringAdapter.toJson(writer, customScalarAdapters, pushToken)
        writer.name("platform")
        // The enum goes out as its rawValue string, written straight to the writer rather than
        // through an adapter.
        writer.value(platform.rawValue)
        // The mode variable is only written when a value was given
        if (mode is Optional.Present) {
            writer.name("mode")
            // nullable() lets Optional.Present(null) be written as JSON null, and present()
            // unwraps the Optional so Present(x) writes x's value. The is-check above keeps
            // Optional.Absent from reaching this call, so the key is left out of the request
            // entirely.
            ApplicationMode_ResponseAdapter.nullable().present().toJson(writer, customScalarAdapters, mode)
        }
    }

    override fun adapter(): Adapter<Data> = RegisterPushTokenMutation_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField {
        // The schema's Mutation type is named in full because the imported Apollo Mutation
        // interface shares its simple name.
        return CompiledField.Builder("data", com.quavitro.conversation.sdk.type.Mutation.type)
            .selections(RegisterPushTokenMutationSelections.getSelections())
            .build()
    }
}
