/*
 * Converts EscalationAcceptedAttachment to and from Apollo JSON. fromJson reads names in any order
 * until the reader reports one it does not know, then builds the object. toJson writes both fields
 * back as name/value pairs.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.EscalationType
import com.quavitro.conversation.sdk.type.adapter.EscalationType_ResponseAdapter
import com.quavitro.conversation.sdk.uuidAdapter
import java.util.UUID

object EscalationAcceptedAttachmentImpl_ResponseAdapter {
  object EscalationAcceptedAttachment: Adapter<com.quavitro.conversation.sdk.fragment.EscalationAcceptedAttachment> {
    /**
     * Each name's position in this list is the index selectName returns, so the when branches
     * below depend on this order.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "correlationId",
      "type"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.EscalationAcceptedAttachment {
      var correlationId: UUID? = null
      var type: EscalationType? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The UUID is decoded through the adapter registered in customScalarAdapters for the
          // UUID scalar type.
          0 -> correlationId = customScalarAdapters.responseAdapterFor<UUID>(com.quavitro.conversation.sdk.type.UUID.type).fromJson(reader, customScalarAdapters)
          1 -> type = EscalationType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A field that never appeared stays null, and the !! throws a NullPointerException, so both
      // keys are required.
      return com.quavitro.conversation.sdk.fragment.EscalationAcceptedAttachment(
        correlationId = correlationId!!,
        type = type!!
      )
    }

    /**
     * Writes only name/value pairs, with no beginObject or endObject, so the surrounding object
     * must already be open.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.EscalationAcceptedAttachment) {
      writer.name("correlationId")
      com.quavitro.conversation.sdk.type.UUID.uuidAdapter(customScalarAdapters).toJson(writer, customScalarAdapters, value.correlationId)
      writer.name("type")
      EscalationType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
    }
  }
}
