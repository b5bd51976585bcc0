/*
 * Converts the exceeded waiting-time attachment between JSON object fields and its data class,
 * leaving the object's opening and closing to the caller; both fields are required.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.WaitingTimeReplyType
import com.quavitro.conversation.sdk.type.adapter.WaitingTimeReplyType_ResponseAdapter

// @formatter:off
/**
 * Converts JSON responses to [WaitingTimeExceededSystemAttachment] fragment instances.
 */
object WaitingTimeExceededSystemAttachmentImpl_ResponseAdapter {
  /**
   * Adapts JSON responses to [WaitingTimeExceededSystemAttachment] instances.
   */
  object WaitingTimeExceededSystemAttachment :
      Adapter<com.quavitro.conversation.sdk.fragment.WaitingTimeExceededSystemAttachment> {
    /**
     * fromJson's branch numbers are indexes into this list, so its order must match the when
     * branches.
     */
    private val RESPONSE_NAMES: List<String> = listOf("message", "until")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.WaitingTimeExceededSystemAttachment {
      // Both start null; a field repeated in the JSON keeps its last value.
      var _message: String? = null
      var _until: WaitingTimeReplyType? = null

      // Any selectName result other than 0 or 1 ends the loop, so the fields may arrive in either
      // order.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _message = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _until = WaitingTimeReplyType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // If message or until never appeared, the matching !! throws NullPointerException.
      return com.quavitro.conversation.sdk.fragment.WaitingTimeExceededSystemAttachment(
        message = _message!!,
        until = _until!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.quavitro.conversation.sdk.fragment.WaitingTimeExceededSystemAttachment,
    ) {
      writer.name("message")
      StringAdapter.toJson(writer, customScalarAdapters, value.message)

      writer.name("until")
      // Written as the enum's rawValue string, whereas fromJson decodes until through
      // WaitingTimeReplyType_ResponseAdapter.
      writer.value(value.until.rawValue)
    }
  }
}
