/*
 * Reads and writes the JSON for a card attachment through Apollo adapters, one object per nested
 * type. The CardAttachment adapter walks the response field by field and hands image, video and
 * each action to its own adapter wrapped by obj(true), which buffers that object. Those adapters
 * first pick out __typename, then rewind the buffered object and read it again with the fragment's
 * own adapter, so both results come from the same JSON object. Writing goes the other way,
 * emitting __typename and then the fragment's fields into one object.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.type.URL

object CardAttachmentImpl_ResponseAdapter {
  object CardAttachment : Adapter<com.quavitro.conversation.sdk.fragment.CardAttachment> {
    /**
     * The index of each name here is the number selectName returns, so the when branches in read
     * must keep this order; for example a "style" key yields 3.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "image", 
      "optionalTitle", 
      "optionalText", 
      "style", 
      "video", 
      "actions"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.CardAttachment = read(reader, customScalarAdapters)

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.CardAttachment
    ) = write(writer, customScalarAdapters, value)

    /**
     * Fills one local per field, then builds the data class once the loop ends; nullable fields
     * that never appear stay null.
     */
    fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.CardAttachment {
      var image: com.quavitro.conversation.sdk.fragment.CardAttachment.Image?  = null
      var optionalTitle: String?  = null
      var optionalText: String?  = null
      var style: String?  = null
      var video: com.quavitro.conversation.sdk.fragment.CardAttachment.Video?  = null
      var actions: List<com.quavitro.conversation.sdk.fragment.CardAttachment.Action>?  = null
      // selectName gives the index of a known name; any other result ends the loop.
      loop@ while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) buffers the nested object so Image.fromJson can rewind it; nullable() lets a
          // JSON null become a null image.
          0 -> image = Image.obj(true).nullable().fromJson(reader, customScalarAdapters)
          1 -> optionalTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> optionalText = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          3 -> style = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> video = Video.obj(true).nullable().fromJson(reader, customScalarAdapters)
          // Unlike image and video, actions has no nullable() wrapper, matching its non-null type;
          // each element passes through the buffered Action adapter.
          5 -> actions = Action.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // If "actions" never appeared the !! throws a NullPointerException; for input
      // {"optionalTitle":"Hi","actions":[]} the result has that title, an empty action list and
      // null for every other field.
      return com.quavitro.conversation.sdk.fragment.CardAttachment(
        image = image,
        optionalTitle = optionalTitle,
        optionalText = optionalText,
        style = style,
        video = video,
        actions = actions!!
      )
    }

    /**
     * Writes every field in the order of RESPONSE_NAMES, including nulls, which the nullable
     * adapters write as JSON null.
     */
    fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.CardAttachment
    ) {
      writer.name("image")
      Image.obj(true).nullable().toJson(writer, customScalarAdapters, value.image)
      writer.name("optionalTitle")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.optionalTitle)
      writer.name("optionalText")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.optionalText)
      writer.name("style")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.style)
      writer.name("video")
      Video.obj(true).nullable().toJson(writer, customScalarAdapters, value.video)
      writer.name("actions")
      Action.obj(true).list().toJson(writer, customScalarAdapters, value.actions)
    }
  }

  /**
   * Two passes over one buffered object: the first keeps only __typename, the second gives the
   * whole object to the image link fragment adapter.
   */
  object Image : Adapter<com.quavitro.conversation.sdk.fragment.CardAttachment.Image> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.CardAttachment.Image {
      var __typename: String? = null
      loop@ while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // The fragment fields live in the same object, so read it again from the start
      reader.rewind()
      val conversationMessageAttachmentImageLink = ConversationMessageAttachmentImageLinkImpl_ResponseAdapter.ConversationMessageAttachmentImageLink.read(reader, customScalarAdapters)
      // __typename!! throws if the object had no __typename key, even when the fragment read
      // succeeded.
      return com.quavitro.conversation.sdk.fragment.CardAttachment.Image(
        __typename = __typename!!,
        conversationMessageAttachmentImageLink = conversationMessageAttachmentImageLink
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.CardAttachment.Image
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment writes its fields straight after __typename, so both land in one JSON object
      // rather than a nested one.
      ConversationMessageAttachmentImageLinkImpl_ResponseAdapter.ConversationMessageAttachmentImageLink.write(writer, customScalarAdapters, value.conversationMessageAttachmentImageLink)
    }
  }

  object Video : Adapter<com.quavitro.conversation.sdk.fragment.CardAttachment.Video> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    /**
     * Same two-pass read as Image, but the video fragment is read with its adapter's fromJson
     * instead of read.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.CardAttachment.Video {
      var __typename: String? = null
      loop@ while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // The fragment fields live in the same object, so read it again from the start
      reader.rewind()
      val videoAttachment = VideoAttachmentImpl_ResponseAdapter.VideoAttachment.fromJson(reader, customScalarAdapters)
      return com.quavitro.conversation.sdk.fragment.CardAttachment.Video(
        __typename = __typename!!,
        videoAttachment = videoAttachment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.CardAttachment.Video
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Unlike Image and Action, the fragment's fields are written here directly: url goes through
      // whatever adapter customScalarAdapters holds for the URL scalar type, and description
      // through the non-null StringAdapter.
      val videoAttachment = value.videoAttachment
      writer.name("url")
      customScalarAdapters.responseAdapterFor<Any>(URL.type).toJson(writer, customScalarAdapters, videoAttachment.url)
      writer.name("description")
      StringAdapter.toJson(writer, customScalarAdapters, videoAttachment.description)
    }
  }

  /**
   * Follows the same pattern as Image, delegating the rest of each action object to the attachment
   * action fragment adapter's read and write.
   */
  object Action : Adapter<com.quavitro.conversation.sdk.fragment.CardAttachment.Action> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.CardAttachment.Action {
      var __typename: String? = null
      loop@ while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // The fragment fields live in the same object, so read it again from the start
      reader.rewind()
      val conversationMessageAttachmentAction = ConversationMessageAttachmentActionImpl_ResponseAdapter.ConversationMessageAttachmentAction.read(reader, customScalarAdapters)
      return com.quavitro.conversation.sdk.fragment.CardAttachment.Action(
        __typename = __typename!!,
        conversationMessageAttachmentAction = conversationMessageAttachmentAction
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.CardAttachment.Action
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ConversationMessageAttachmentActionImpl_ResponseAdapter.ConversationMessageAttachmentAction.write(writer, customScalarAdapters, value.conversationMessageAttachmentAction)
    }
  }
}
