/*
 * Converts the estimated waiting-time attachment between JSON object fields and its data class:
 * fromJson gathers fields in any order into nullable locals before building it, and toJson writes
 * the three fields in a fixed order with enums as raw strings.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.WaitingTimeEstimationType
import com.quavitro.conversation.sdk.type.WaitingTimeReplyType
import com.quavitro.conversation.sdk.type.adapter.WaitingTimeReplyType_ResponseAdapter

// @formatter:off
/**
 * Converts JSON responses to [WaitingTimeEstimatedSystemAttachment] fragment instances.
 */
object WaitingTimeEstimatedSystemAttachmentImpl_ResponseAdapter {
  /**
   * Adapts JSON responses to [WaitingTimeEstimatedSystemAttachment] instances.
   */
  object WaitingTimeEstimatedSystemAttachment :
      Adapter<com.quavitro.conversation.sdk.fragment.WaitingTimeEstimatedSystemAttachment> {
    /**
     * Branch numbers in fromJson index this list, so reordering it would swap which field each
     * value is assigned to.
     */
    private val RESPONSE_NAMES: List<String> = listOf("message", "until", "estimation")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.WaitingTimeEstimatedSystemAttachment {
      var _message: String? = null
      var _until: WaitingTimeReplyType? = null
      var _estimation: WaitingTimeEstimationType? = null

      // Ends once selectName yields anything but 0 to 2; a field repeated in the JSON keeps the
      // last value read.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _message = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _until = WaitingTimeReplyType_ResponseAdapter.fromJson(reader, customScalarAdapters)
          2 -> {
            // Unrecognised raw values map to UNKNOWN__
            val rawValue = reader.nextString()!!
            _estimation = WaitingTimeEstimationType.values().firstOrNull { it.rawValue == rawValue }
                ?: WaitingTimeEstimationType.UNKNOWN__
          }
          else -> break
        }
      }

      // A field absent from the JSON leaves its local null, so its !! throws NullPointerException
      // instead of building a partial object.
      return com.quavitro.conversation.sdk.fragment.WaitingTimeEstimatedSystemAttachment(
        message = _message!!,
        until = _until!!,
        estimation = _estimation!!
      )
    }

    /**
     * Emits only name/value pairs; the caller begins and ends the surrounding JSON object.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.quavitro.conversation.sdk.fragment.WaitingTimeEstimatedSystemAttachment,
    ) {
      writer.name("message")
      StringAdapter.toJson(writer, customScalarAdapters, value.message)

      writer.name("until")
      writer.value(value.until.rawValue)

      writer.name("estimation")
      // An estimation read as UNKNOWN__ is written out as UNKNOWN__'s rawValue, since fromJson
      // does not keep the original string.
      writer.value(value.estimation.rawValue)
    }
  }
}
