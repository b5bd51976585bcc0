/*
 * Serialises an SDKTransactionInput into JSON fields. It is write-only, and reading one throws.
 * toJson writes the name/value pairs externalTransactionId, visitorDate, amount and currency in
 * that fixed order, and every field is always written. It does not open or close the enclosing
 * object, so the caller must already have begun the object.
 */
package com.quavitro.conversation.sdk.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.DateTime
import com.quavitro.conversation.sdk.type.SDKTransactionInput

object SDKTransactionInput_InputAdapter : Adapter<SDKTransactionInput> {
  /**
   * Any attempt to decode this type from a response fails with IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SDKTransactionInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SDKTransactionInput,
  ) {
    writer.name("externalTransactionId")
    value.externalTransactionId.let { StringAdapter.toJson(writer, customScalarAdapters, it) }
    writer.name("visitorDate")
    // visitorDate has no built-in adapter, so the writer for DateTime.type is fetched from
    // customScalarAdapters at call time, and the output depends on what is registered there.
    DateTime.type.let { customScalarAdapters.responseAdapterFor<Any>(it).toJson(writer, customScalarAdapters, value.visitorDate) }
    writer.name("amount")
    value.amount.let { DoubleAdapter.toJson(writer, customScalarAdapters, it) }
    writer.name("currency")
    // Currency is written as its rawValue string through the shared enum adapter.
    Currency_ResponseAdapter.toJson(writer, customScalarAdapters, value.currency)
  }
}
