/*
 * Writes the variables of the concluded-transaction mutation as a single "input" object built by
 * SDKTransactionInput_InputAdapter. Reading variables back is not supported.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.RegisterConcludedTransactionMutation
import com.quavitro.conversation.sdk.type.adapter.SDKTransactionInput_InputAdapter

object RegisterConcludedTransactionMutation_VariablesAdapter :
    Adapter<RegisterConcludedTransactionMutation> {

  /**
   * This always throws IllegalStateException, because this adapter only converts variables to
   * JSON.
   */
  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters
  ): RegisterConcludedTransactionMutation = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: RegisterConcludedTransactionMutation
  ) {
    writer.name("input")
    // No nullable() wrapper is used here, so input is written as a braced object every time.
    SDKTransactionInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.input)
  }
}
