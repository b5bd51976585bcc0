/*
 * Writes a VisitorConversationCustomDataInput as JSON fields and refuses to read one back. key is
 * always written. Each of the five optional fields is written only when it is Optional.Present, so
 * an Absent field is left out entirely, while Present(null) writes an explicit JSON null. For
 * example, with intValue = Present(5) and the rest Absent, the output is key plus "intValue": 5.
 * The caller must already have opened the enclosing object.
 */
package com.quavitro.conversation.sdk.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import com.quavitro.conversation.sdk.type.VisitorConversationCustomDataInput

object VisitorConversationCustomDataInput_InputAdapter : Adapter<VisitorConversationCustomDataInput> {
  /**
   * This type is used only as request input, so decoding it throws IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VisitorConversationCustomDataInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: VisitorConversationCustomDataInput,
  ) {
    writer.name("key")
    // key is a non-optional String and is written unconditionally, before any of the optional
    // fields.
    value.key.let { StringAdapter.toJson(writer, customScalarAdapters, it) }
    // The Present check decides whether the field name is written at all. Writing the name for an
    // Absent field would leave a name with no value.
    if (value.intValue is Optional.Present) {
      writer.name("intValue")
      // present() unwraps the Optional.Present before handing its contents to the nullable
      // adapter, so a Present(null) becomes a JSON null.
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.intValue)
    }
    if (value.floatValue is Optional.Present) {
      writer.name("floatValue")
      NullableDoubleAdapter.present().toJson(writer, customScalarAdapters, value.floatValue)
    }
    if (value.booleanValue is Optional.Present) {
      writer.name("booleanValue")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.booleanValue)
    }
    if (value.stringValue is Optional.Present) {
      writer.name("stringValue")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.stringValue)
    }
    // isVisibleInDesk follows the same rule as the others and is the last field written when it is
    // present.
    if (value.isVisibleInDesk is Optional.Present) {
      writer.name("isVisibleInDesk")
      NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.isVisibleInDesk)
    }
  }
}
