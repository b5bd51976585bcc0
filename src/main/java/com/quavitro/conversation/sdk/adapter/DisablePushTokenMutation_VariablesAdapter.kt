/*
 * Writes the variables of DisablePushTokenMutation as two JSON fields: pushToken as a string and
 * platform as the raw string of its value. Reading them back is refused with
 * IllegalStateException.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.DisablePushTokenMutation

@Suppress(
  "unused",
  "RemoveRedundantQualifierName",
  "UNUSED_ANONYMOUS_PARAMETER",
  "CanBeVal",
  "LocalVariableName",
  "OBJECT_LITERAL_TO_LAMBDA",
  "PackageDirectoryMismatch",
  "PropertyName",
  "RedundantVisibilityModifier",
  "SpellCheckingInspection",
  "UnnecessaryOptInAnnotation",
  "USELESS_CAST",
)
internal object DisablePushTokenMutation_VariablesAdapter : Adapter<DisablePushTokenMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DisablePushTokenMutation = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DisablePushTokenMutation,
  ) {
    // Field names are written in a fixed order, each directly followed by its value, inside an
    // object that the caller has already opened.
    writer.name("pushToken")
    StringAdapter.toJson(writer, customScalarAdapters, value.pushToken)
    writer.name("platform")
    writer.value(value.platform.rawValue)
  }
}
