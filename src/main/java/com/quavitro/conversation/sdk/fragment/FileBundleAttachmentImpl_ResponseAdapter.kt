/*
 * Reads and writes a bundle of file attachments as JSON for Apollo. The bundle adapter maps the
 * attachments array through Attachment, handling each element as its own object. Each Attachment
 * reads its __typename, rewinds, and then lets the file attachment adapter read the remaining
 * fields of that same flat JSON object.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

internal object FileBundleAttachmentImpl_ResponseAdapter {
  object FileBundleAttachment : Adapter<com.quavitro.conversation.sdk.fragment.FileBundleAttachment> {
    private val RESPONSE_NAMES: List<String> = listOf(
        "attachments"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.FileBundleAttachment {
      var attachments: List<com.quavitro.conversation.sdk.fragment.FileBundleAttachment.Attachment>? = null
      loop@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) opens and closes each array element as a buffered object, which is what lets
          // Attachment.fromJson rewind inside it.
          0 -> attachments = Attachment.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return com.quavitro.conversation.sdk.fragment.FileBundleAttachment(
        attachments = attachments!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.quavitro.conversation.sdk.fragment.FileBundleAttachment
    ) {
      writer.name("attachments")
      Attachment.obj(true).list().toJson(writer, customScalarAdapters, value.attachments)
    }
  }

  object Attachment : Adapter<com.quavitro.conversation.sdk.fragment.FileBundleAttachment.Attachment> {
    private val RESPONSE_NAMES: List<String> = listOf(
        "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.FileBundleAttachment.Attachment {
      var typename: String? = null
      loop@while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Rewinding goes back to the start of the element so the file attachment fields are read
      // from it, whether they come before or after __typename; the loop above may already have
      // passed over them.
      reader.rewind()
      val fileAttachment = FileAttachmentImpl_ResponseAdapter.FileAttachment.fromJson(reader, customScalarAdapters)
      // __typename is required, so a missing one makes the !! throw.
      return com.quavitro.conversation.sdk.fragment.FileBundleAttachment.Attachment(
        __typename = typename!!,
        fileAttachment = fileAttachment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: com.quavitro.conversation.sdk.fragment.FileBundleAttachment.Attachment
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // Writes fileName, mimeType and url into the same object right after __typename, so the
      // output is flat, e.g. {"__typename":…, "fileName":…, "mimeType":…, "url":…}.
      FileAttachmentImpl_ResponseAdapter.FileAttachment.toJson(writer, customScalarAdapters, value.fileAttachment)
    }
  }
}
