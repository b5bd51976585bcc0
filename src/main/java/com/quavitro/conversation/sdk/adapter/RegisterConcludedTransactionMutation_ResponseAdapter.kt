/*
 * Converts the response of the mutation that registers a concluded transaction between JSON and
 * data classes. Data reads the "sdkTransactionConcludedRegister" object, which may be null, and
 * passes its contents to SdkTransactionConcludedRegister. That adapter's only field is a required
 * external transaction id string. Writing emits the same names in the same order.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.RegisterConcludedTransactionMutation

object RegisterConcludedTransactionMutation_ResponseAdapter {
  object Data : Adapter<RegisterConcludedTransactionMutation.Data> {
    private val RESPONSE_NAMES: List<String> = listOf("sdkTransactionConcludedRegister")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RegisterConcludedTransactionMutation.Data {
      var _sdkTransactionConcludedRegister:
          RegisterConcludedTransactionMutation.SdkTransactionConcludedRegister? = null

      // Any result other than 0 from selectName ends the loop, so reading finishes once no listed
      // field remains. A missing field yields a null result object.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _sdkTransactionConcludedRegister = SdkTransactionConcludedRegister.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return RegisterConcludedTransactionMutation.Data(
        sdkTransactionConcludedRegister = _sdkTransactionConcludedRegister
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RegisterConcludedTransactionMutation.Data
    ) {
      writer.name("sdkTransactionConcludedRegister")
      // obj() writes the surrounding braces, and nullable() writes a JSON null when the result is
      // null.
      SdkTransactionConcludedRegister.obj().nullable().toJson(writer,
          customScalarAdapters, value.sdkTransactionConcludedRegister)
    }
  }

  object SdkTransactionConcludedRegister :
      Adapter<RegisterConcludedTransactionMutation.SdkTransactionConcludedRegister> {
    private val RESPONSE_NAMES: List<String> = listOf("externalTransactionId")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RegisterConcludedTransactionMutation.SdkTransactionConcludedRegister {
      var _externalTransactionId: String? = null

      // If "externalTransactionId" appears twice, the later value wins, because each match
      // overwrites the variable.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _externalTransactionId =
              StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // A missing id is not accepted: !! throws a NullPointerException and no object is created.
      return RegisterConcludedTransactionMutation.SdkTransactionConcludedRegister(
        externalTransactionId = _externalTransactionId!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: RegisterConcludedTransactionMutation.SdkTransactionConcludedRegister
    ) {
      writer.name("externalTransactionId")
      StringAdapter.toJson(writer, customScalarAdapters, value.externalTransactionId)
    }
  }
}
