/*
 * Describes one GraphQL mutation that registers a concluded transaction with the server and reads
 * back its external transaction id. Apollo calls serializeVariables to write the single input
 * variable, then sends it with the document, name and id. It decodes the reply through the
 * response adapter into Data. The companion constants back id, document and name, so the query
 * text, the selections and the response adapter must change together.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.RegisterConcludedTransactionMutation_ResponseAdapter
import com.quavitro.conversation.sdk.selections.RegisterConcludedTransactionMutationSelections
import com.quavitro.conversation.sdk.type.SDKTransactionInput
import com.quavitro.conversation.sdk.type.adapter.SDKTransactionInput_InputAdapter

data class RegisterConcludedTransactionMutation(
    val input: SDKTransactionInput,
) : Mutation<RegisterConcludedTransactionMutation.Data> {
    /**
     * Holds null when the server returns null for the register field, so callers must check it
     * before reading externalTransactionId.
     */
    data class Data(
        val sdkTransactionConcludedRegister: SdkTransactionConcludedRegister?,
    ) : Mutation.Data

    data class SdkTransactionConcludedRegister(
        val externalTransactionId: String,
    )

    companion object {
        const val OPERATION_ID: String =
            "2ca6ac615ee91962cfc4f34fc3f3518f57bb3c2f282aa47a59ce5bf55e1e752f"

        const val OPERATION_DOCUMENT: String =
            "mutation registerConcludedTransaction(${'$'}input: SDKTransactionInput!) { sdkTransactionConcludedRegister(input: ${'$'}input) { externalTransactionId } }"

        const val OPERATION_NAME: String = "registerConcludedTransaction"
    }

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("input")
        // The input object is written through its generated input adapter, which also receives
        // customScalarAdapters for any custom scalars inside it.
        SDKTransactionInput_InputAdapter.obj().toJson(writer, customScalarAdapters, input)
    }

    override fun adapter(): Adapter<Data> = RegisterConcludedTransactionMutation_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField {
        // The schema's Mutation type is written out in full because the imported Apollo Mutation
        // interface has the same simple name.
        return CompiledField.Builder("data", com.quavitro.conversation.sdk.type.Mutation.type)
            .selections(RegisterConcludedTransactionMutationSelections.getSelections())
            .build()
    }
}
