/*
 * Writes the variables of EnablePushTokenMutation as JSON: pushToken as a string, then platform as
 * the raw string of its value. fromJson refuses to read them, because these values are only ever
 * sent.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.EnablePushTokenMutation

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
internal object EnablePushTokenMutation_VariablesAdapter : Adapter<EnablePushTokenMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EnablePushTokenMutation = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EnablePushTokenMutation,
  ) {
    // Each name is followed at once by its value, and the writer must already be inside an object
    // opened by the caller.
    writer.name("pushToken")
    StringAdapter.toJson(writer, customScalarAdapters, value.pushToken)
    writer.name("platform")
    writer.value(value.platform.rawValue)
  }
}
