/*
 * Describes the GraphQL mutation that sends a visitor's consent flag and reads back the consent
 * value the server stored. serializeVariables writes the single Boolean variable, and Apollo sends
 * it with the document named by the companion constants. The response adapter then decodes the
 * reply into Data.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.SendGDRPConsentMutation_ResponseAdapter
import com.quavitro.conversation.sdk.selections.SendGDRPConsentMutationSelections

data class SendGDRPConsentMutation(
    val consent: Boolean,
) : Mutation<SendGDRPConsentMutation.Data> {
    /**
     * sdkVisitorConsentSet is null when the server returns null for that field, so a missing
     * result stays distinct from consent being false.
     */
    data class Data(
        val sdkVisitorConsentSet: SdkVisitorConsentSet?,
    ) : Mutation.Data

    data class SdkVisitorConsentSet(
        val consent: Boolean,
    )

    companion object {
        const val OPERATION_ID: String =
            "bdfc81d3cfd99b457ebaf78eb73d990707c2d0614e453cc32ae772600eab53cf"

        const val OPERATION_DOCUMENT: String =
            "mutation sendGDRPConsent(${'$'}consent: Boolean!) { sdkVisitorConsentSet(consent: ${'$'}consent) { consent } }"

        const val OPERATION_NAME: String = "sendGDRPConsent"
    }

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("consent")
        // consent is a non-null Boolean written with BooleanAdapter, so the variable is always a
        // JSON true or false and never null.
        BooleanAdapter.toJson(writer, customScalarAdapters, consent)
    }

    override fun adapter(): Adapter<Data> = SendGDRPConsentMutation_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", com.quavitro.conversation.sdk.type.Mutation.type)
            .selections(SendGDRPConsentMutationSelections.getSelections())
            .build()
    }
}
