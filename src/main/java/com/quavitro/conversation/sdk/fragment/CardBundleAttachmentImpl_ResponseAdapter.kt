/*
 * Converts the card bundle fragment between JSON and its data class for Apollo. The bundle adapter
 * reads optionalTitle, actionType and cards by name, and passes each element of cards to the Card
 * adapter. Card reads __typename, then rewinds so the card attachment adapter can read the same
 * object again for its own fields. Writing follows the same path in reverse, with Card putting
 * __typename and the card attachment's fields into one object.
 */
package com.quavitro.conversation.sdk.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.type.CardBundleAttachmentActionType

object CardBundleAttachmentImpl_ResponseAdapter {
  object CardBundleAttachment : Adapter<com.quavitro.conversation.sdk.fragment.CardBundleAttachment> {
    /**
     * Positions in this list are the indexes selectName returns and the when branches match on, so
     * reordering it means renumbering those branches.
     */
    private val RESPONSE_NAMES = listOf("optionalTitle", "actionType", "cards")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.quavitro.conversation.sdk.fragment.CardBundleAttachment =
        read(reader, customScalarAdapters)

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.CardBundleAttachment,
    ) {
      writer.name("optionalTitle")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.optionalTitle)

      writer.name("actionType")
      // Writes the enum's rawValue, which is the same string read compares against when parsing.
      writer.value(value.actionType.rawValue)

      writer.name("cards")
      // obj(true) buffers each card object before Card reads it, and the rewind in Card.fromJson
      // depends on that buffering; list() applies this to every element.
      Card.obj(true).list().toJson(writer, customScalarAdapters,
          value.cards)
    }

    /**
     * Fields may arrive in any order. The loop keeps the last value seen for each field and stops
     * at the first result that is not an index in RESPONSE_NAMES.
     */
    fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.CardBundleAttachment {
      var optionalTitle: String? = null
      var actionType: CardBundleAttachmentActionType? = null
      var cards: List<com.quavitro.conversation.sdk.fragment.CardBundleAttachment.Card>? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> optionalTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Raw values without a matching constant map to UNKNOWN__
          1 -> actionType = reader.nextString()!!.let { rawValue ->
            CardBundleAttachmentActionType.values().firstOrNull { it.rawValue == rawValue }
                ?: CardBundleAttachmentActionType.UNKNOWN__
          }
          2 -> cards =
              Card.obj(true).list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // actionType and cards are required, so a response missing either throws
      // NullPointerException here. A missing optionalTitle simply stays null.
      return com.quavitro.conversation.sdk.fragment.CardBundleAttachment(
        optionalTitle = optionalTitle,
        actionType = actionType!!,
        cards = cards!!
      )
    }
  }

  object Card : Adapter<com.quavitro.conversation.sdk.fragment.CardBundleAttachment.Card> {
    /**
     * Only __typename is read here; every other field belongs to the card attachment adapter.
     */
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        com.quavitro.conversation.sdk.fragment.CardBundleAttachment.Card {
      var __typename: String? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Rewinding returns to the start of the card object so CardAttachment.read sees all its
      // fields, including __typename again. For {"__typename":"X", ...}, the loop takes "X" and
      // the attachment read then starts over from the first field.
      reader.rewind()
      val card = CardAttachmentImpl_ResponseAdapter.CardAttachment.read(reader, customScalarAdapters)

      return com.quavitro.conversation.sdk.fragment.CardBundleAttachment.Card(
        __typename = __typename!!,
        cardAttachment = card
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: com.quavitro.conversation.sdk.fragment.CardBundleAttachment.Card,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // Writes the attachment's fields into the same object that already holds __typename, without
      // opening a nested one.
      CardAttachmentImpl_ResponseAdapter.CardAttachment.write(writer, customScalarAdapters,
          value.cardAttachment)
    }
  }
}
