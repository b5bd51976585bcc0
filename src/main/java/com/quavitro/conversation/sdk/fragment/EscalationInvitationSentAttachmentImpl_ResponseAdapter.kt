/*
 * Reads and writes EscalationInvitationSentAttachment as Apollo JSON. fromJson keeps consuming
 * names until selectName gives an index outside RESPONSE_NAMES, then constructs the attachment.
 * toJson emits correlationId and then type.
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

object EscalationInvitationSentAttachmentImpl_ResponseAdapter {
  object EscalationInvitationSentAttachment: Adapter<com.quavitro.conversation.sdk.fragment.EscalationInvitationSentAttachment> {
    /**
     * selectName returns a position in this list, so the 0 and 1 branches in fromJson are tied to
     * this order.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "correlationId",
      "type"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.EscalationInvitationSentAttachment {
      var correlationId: UUID? = null
      var type: EscalationType? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> correlationId = customScalarAdapters.responseAdapterFor<UUID>(com.quavitro.conversation.sdk.type.UUID.type).fromJson(reader, customScalarAdapters)
          // The escalation type is delegated to EscalationType_ResponseAdapter, the same adapter
          // toJson uses, so both directions share one encoding.
          1 -> type = EscalationType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If either key was absent, its local is still null, and the !! throws a
      // NullPointerException.
      return com.quavitro.conversation.sdk.fragment.EscalationInvitationSentAttachment(
        correlationId = correlationId!!,
        type = type!!
      )
    }

    /**
     * Emits name/value pairs only; the caller opens and closes the enclosing JSON object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.quavitro.conversation.sdk.fragment.EscalationInvitationSentAttachment) {
      writer.name("correlationId")
      com.quavitro.conversation.sdk.type.UUID.uuidAdapter(customScalarAdapters).toJson(writer, customScalarAdapters, value.correlationId)
      writer.name("type")
      EscalationType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
    }
  }
}
