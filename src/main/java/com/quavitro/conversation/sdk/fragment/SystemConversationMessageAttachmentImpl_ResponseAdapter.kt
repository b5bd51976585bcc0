/*
 * Converts a system conversation message attachment between JSON and its data class. fromJson
 * reads __typename first. For each candidate attachment type whose possible types include that
 * name, it rewinds the reader and lets that type's own adapter parse the same object, and slots
 * that do not match stay null. toJson goes the other way, writing __typename and then the fields
 * of every non-null slot flat into the one current JSON object.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.type.WaitingTimeEstimationType
import com.quavitro.conversation.sdk.type.WaitingTimeReplyType

object SystemConversationMessageAttachmentImpl_ResponseAdapter {
  object SystemConversationMessageAttachment :
      Adapter<com.quavitro.conversation.sdk.fragment.SystemConversationMessageAttachment> {
    /**
     * Only __typename is picked out here; all other fields are left to the per-type adapters that
     * reread the object.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
    )

    override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
    ): com.quavitro.conversation.sdk.fragment.SystemConversationMessageAttachment {
      var __typename: String? = null
      // Reads names until selectName returns anything other than 0, the index of __typename in
      // RESPONSE_NAMES.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      val __typenameTempValue = __typename
      // A missing __typename makes check throw IllegalStateException with this message, since
      // every branch below depends on it.
      check(__typenameTempValue != null) { "__typename was not found" }
      val __typename_ = __typenameTempValue
      // Example: a __typename of WaitingTimeExceededSystemAttachment fails this test and the
      // unsupported one, so only the second block below fills its slot and the other two stay
      // null.
      var waitingTimeEstimatedSystemAttachment: WaitingTimeEstimatedSystemAttachment?
      if (possibleTypes("WaitingTimeEstimatedSystemAttachment").evaluate(
              customScalarAdapters.adapterContext.variables(), __typename_,
              customScalarAdapters.adapterContext, null)) {
        // Rewinding returns the reader to the start of the object, so the sub-adapter sees all its
        // fields, including those the loop above already consumed.
        reader.rewind()
        waitingTimeEstimatedSystemAttachment = WaitingTimeEstimatedSystemAttachmentImpl_ResponseAdapter.WaitingTimeEstimatedSystemAttachment.fromJson(reader,
            customScalarAdapters)
      } else {
       waitingTimeEstimatedSystemAttachment = null
      }
      var waitingTimeExceededSystemAttachment: WaitingTimeExceededSystemAttachment?
      if (possibleTypes("WaitingTimeExceededSystemAttachment").evaluate(
              customScalarAdapters.adapterContext.variables(), __typename_,
              customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        waitingTimeExceededSystemAttachment = WaitingTimeExceededSystemAttachmentImpl_ResponseAdapter.WaitingTimeExceededSystemAttachment.fromJson(reader,
            customScalarAdapters)
      } else {
       waitingTimeExceededSystemAttachment = null
      }
      var unsupportedSystemMessageAttachment: UnsupportedSystemMessageAttachment?
      if (possibleTypes("UnsupportedSystemMessageAttachment").evaluate(
              customScalarAdapters.adapterContext.variables(), __typename_,
              customScalarAdapters.adapterContext, null)) {
        reader.rewind()
        unsupportedSystemMessageAttachment = UnsupportedSystemMessageAttachmentImpl_ResponseAdapter.UnsupportedSystemMessageAttachment.fromJson(reader,
            customScalarAdapters)
      } else {
       unsupportedSystemMessageAttachment = null
      }
      // The raw __typename is kept alongside the slots, so callers can still tell which type
      // arrived even when all three slots are null.
      return com.quavitro.conversation.sdk.fragment.SystemConversationMessageAttachment(
        __typename_,
        waitingTimeEstimatedSystemAttachment,
        waitingTimeExceededSystemAttachment,
        unsupportedSystemMessageAttachment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.quavitro.conversation.sdk.fragment.SystemConversationMessageAttachment
    ) {
      // __typename goes out first, matching how fromJson looks for it before anything else.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Each non-null slot adds its fields to the same object instead of nesting them under a key
      // of its own, which gives the flat shape that fromJson rereads.
      if (value.waitingTimeEstimatedSystemAttachment != null) {
        val waitingTimeEstimatedSystemAttachment = value.waitingTimeEstimatedSystemAttachment
        writer.name("message")
        StringAdapter.toJson(writer, customScalarAdapters, waitingTimeEstimatedSystemAttachment.message)
        writer.name("until")
        val until: WaitingTimeReplyType = waitingTimeEstimatedSystemAttachment.until
        // Enum values are written as their rawValue strings directly rather than through an
        // adapter.
        writer.value(until.rawValue)
        writer.name("estimation")
        val estimation: WaitingTimeEstimationType = waitingTimeEstimatedSystemAttachment.estimation
        writer.value(estimation.rawValue)
      }
      // This type writes message and until like the estimated one, but without estimation.
      if (value.waitingTimeExceededSystemAttachment != null) {
        val waitingTimeExceededSystemAttachment = value.waitingTimeExceededSystemAttachment
        writer.name("message")
        StringAdapter.toJson(writer, customScalarAdapters, waitingTimeExceededSystemAttachment.message)
        writer.name("until")
        val until: WaitingTimeReplyType = waitingTimeExceededSystemAttachment.until
        writer.value(until.rawValue)
      }
      if (value.unsupportedSystemMessageAttachment != null) {
        val unsupportedSystemMessageAttachment = value.unsupportedSystemMessageAttachment
        // The unsupported type contributes only this nullable boolean field.
        writer.name("_unusedField")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters,
            unsupportedSystemMessageAttachment._unusedField)
      }
    }
  }
}
