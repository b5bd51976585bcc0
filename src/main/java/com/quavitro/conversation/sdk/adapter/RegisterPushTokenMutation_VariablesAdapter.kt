/*
 * Writes the push-token mutation variables: a required token string, the platform as its raw
 * value, and a mode that is written only when it was set explicitly. Reading variables back is not
 * supported.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.quavitro.conversation.sdk.RegisterPushTokenMutation
import com.quavitro.conversation.sdk.type.adapter.ApplicationMode_ResponseAdapter

object RegisterPushTokenMutation_VariablesAdapter : Adapter<RegisterPushTokenMutation> {

  /**
   * This always throws IllegalStateException; the adapter only writes.
   */
  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters
  ): RegisterPushTokenMutation = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: RegisterPushTokenMutation
  ) {
    writer.name("pushToken")
    StringAdapter.toJson(writer, customScalarAdapters, value.pushToken)
    writer.name("platform")
    // The platform is written directly from its rawValue string, with no adapter involved.
    writer.value(value.platform.rawValue)
    // An absent optional mode is left out of the variables entirely
    if (value.mode is Optional.Present) {
      writer.name("mode")
      // present() unwraps the Optional.Present value before writing, and nullable() lets a
      // Present(null) mode be sent as JSON null.
      ApplicationMode_ResponseAdapter.nullable().present().toJson(writer,
          customScalarAdapters, value.mode)
    }
  }
}
