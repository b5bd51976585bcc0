/*
 * Maps CardBundleAttachmentActionType to and from a JSON string. fromJson looks the string up by
 * rawValue, and toJson writes the rawValue straight back out.
 */
package com.quavitro.conversation.sdk.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.CardBundleAttachmentActionType

object CardBundleAttachmentActionType_ResponseAdapter : Adapter<CardBundleAttachmentActionType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CardBundleAttachmentActionType {
    // If the reader returns null for this value, the !! throws a NullPointerException, so this
    // adapter cannot produce a null result.
    val rawValue = reader.nextString()!!
    // The comparison is exact and case-sensitive, and any mismatch falls back to UNKNOWN__.
    return CardBundleAttachmentActionType.values().firstOrNull { it.rawValue == rawValue } ?: CardBundleAttachmentActionType.UNKNOWN__
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CardBundleAttachmentActionType,
  ) {
    writer.value(value.rawValue)
  }
}
