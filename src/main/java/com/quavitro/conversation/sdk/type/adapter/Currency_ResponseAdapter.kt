/*
 * Decodes a Currency from its JSON string and encodes it back as the same rawValue string.
 * SDKTransactionInput_InputAdapter also uses it to write the currency field.
 */
package com.quavitro.conversation.sdk.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.Currency

object Currency_ResponseAdapter : Adapter<Currency> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Currency {
    val rawValue = reader.nextString()!!
    // An unmatched string, for example one that differs only in letter case from a rawValue,
    // becomes UNKNOWN__.
    return Currency.values().firstOrNull { it.rawValue == rawValue } ?: Currency.UNKNOWN__
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Currency,
  ) {
    writer.value(value.rawValue)
  }
}
