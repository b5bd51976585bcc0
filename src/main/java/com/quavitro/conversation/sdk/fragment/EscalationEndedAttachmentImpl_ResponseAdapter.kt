/*
 * Converts EscalationEndedAttachment to and from Apollo JSON. fromJson loops over names until the
 * reader reports one it does not know, filling three nullable locals, and then builds the object.
 * toJson writes the same three keys in list order.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.EscalationEndReason
import com.quavitro.conversation.sdk.type.EscalationType
import com.quavitro.conversation.sdk.type.adapter.EscalationType_ResponseAdapter
import com.quavitro.conversation.sdk.uuidAdapter
import java.util.UUID

object EscalationEndedAttachmentImpl_ResponseAdapter {
  object EscalationEndedAttachment: Adapter<com.quavitro.conversation.sdk.fragment.EscalationEndedAttachment> {
    /**
     * Indexes 0, 1 and 2 here match the when branches in fromJson, so reordering the list means
     * renumbering those branches.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "correlationId",
      "type",
      "reason"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.EscalationEndedAttachment {
      var correlationId: UUID? = null
      var type: EscalationType? = null
      var reason: EscalationEndReason? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> correlationId = customScalarAdapters.responseAdapterFor<UUID>(com.quavitro.conversation.sdk.type.UUID.type).fromJson(reader, customScalarAdapters)
          1 -> type = EscalationType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          2 -> {
            // The reason arrives as a plain string, and a JSON null makes the !! throw.
            // values().find returns the first constant whose rawValue equals that string.
            val __escalationEndReason = reader.nextString()!!
            // Raw values without a matching constant map to UNKNOWN__
            reason = EscalationEndReason.values().find { it.rawValue == __escalationEndReason } ?: EscalationEndReason.UNKNOWN__
          }
          else -> break
        }
      }
      // Every key must have been read; a missing one leaves its local null, and the !! throws.
      return com.quavitro.conversation.sdk.fragment.EscalationEndedAttachment(
        correlationId = correlationId!!,
        type = type!!,
        reason = reason!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.EscalationEndedAttachment) {
      writer.name("correlationId")
      com.quavitro.conversation.sdk.type.UUID.uuidAdapter(customScalarAdapters).toJson(writer, customScalarAdapters, value.correlationId)
      writer.name("type")
      EscalationType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
      writer.name("reason")
      // Writes the enum's rawValue, the same string fromJson matches on, so a value read from a
      // known string is written back as that string.
      writer.value(value.reason.rawValue)
    }
  }
}
