/*
 * Defines a GraphQL query that fetches one page of the visitor's conversation messages, with the
 * page size and an optional start cursor as variables. The client reads the operation's identity
 * from `id`, `document` and `name`, writes the variables with `serializeVariables`, and parses the
 * response with `adapter()`. The parsed response is a chain of nested classes, `Data` then
 * `ConversationsVisitorMessages` then `Messages`, whose `visitorMessages` holds the
 * `VisitorMessages` fragment with the message edges and `pageInfo`. `rootField` describes the same
 * selection tree under the root, and every class compares by value so equal queries and equal
 * results match.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.quavitro.conversation.sdk.adapter.VisitorMessagesQuery_ResponseAdapter
import com.quavitro.conversation.sdk.fragment.VisitorMessages
import com.quavitro.conversation.sdk.selections.VisitorMessagesQuerySelections

/**
 * `pageCount` is sent as the required `$pageCount` and fills `first`; `after` is three-state:
 * `Optional.Absent` leaves the variable out, `Optional.Present(null)` sends an explicit null, and
 * `Optional.Present("c")` sends the cursor `c`.
 */
class VisitorMessagesQuery(
  val pageCount: Int,
  val after: Optional<String?>,
) : Query<VisitorMessagesQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Writes only names and values; the surrounding JSON object is opened and closed by the caller.
   * For example, `VisitorMessagesQuery(20, Optional.Absent)` writes just `pageCount: 20`, while
   * `VisitorMessagesQuery(20, Optional.Present("c"))` also writes `after: "c"`.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("pageCount")
    IntAdapter.toJson(writer, customScalarAdapters, pageCount)
    // Without this check an absent cursor could not be told apart from an explicit null, so the
    // server would always receive an `after` key.
    if (after is Optional.Present) {
      writer.name("after")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters,
          after)
    }
  }

  /**
   * `obj()` wraps the generated response adapter so that it reads and writes `Data` as a JSON
   * object.
   */
  override fun adapter(): Adapter<Data> = VisitorMessagesQuery_ResponseAdapter.Data.obj()

  /**
   * The root is named `data` and typed with the schema's `Query` type, and its children come from
   * the generated selections that mirror `OPERATION_DOCUMENT`.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
          name = "data",
          type = com.quavitro.conversation.sdk.type.Query.type
      )
          .selections(VisitorMessagesQuerySelections.getSelections())
          .build()

  /**
   * Two queries are equal when both variables match, so a query for 20 messages after cursor `c`
   * equals another built with the same 20 and `Optional.Present("c")`.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VisitorMessagesQuery) return false
    if (this.pageCount != other.pageCount) return false
    if (this.after != other.after) return false

    return true
  }

  /**
   * Combines the same two fields that `equals` compares, which keeps equal queries at equal hash
   * codes; for `pageCount` 20 the result is `20 * 31 + after.hashCode()`.
   */
  override fun hashCode(): Int {
    var result = pageCount.hashCode()
    result = 31 * result + after.hashCode()
    return result
  }

  override fun toString(): String {
    var result = "VisitorMessagesQuery("
    result += "pageCount=$pageCount, "
    result += "after=$after"
    result += ")"
    return result
  }

  /**
   * Root of the parsed response; `conversationsVisitorMessages` is null when the server returns
   * null for it.
   */
  class Data(
    val conversationsVisitorMessages: ConversationsVisitorMessages?
  ) : Query.Data {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (this.conversationsVisitorMessages != other.conversationsVisitorMessages) return false

      return true
    }

    override fun hashCode(): Int {
      // A null field hashes to 0, matching `equals`, which treats two nulls as equal.
      var result = conversationsVisitorMessages?.hashCode() ?: 0
      return result
    }

    override fun toString(): String {
      var result = "Data("
      result += "conversationsVisitorMessages=$conversationsVisitorMessages"
      result += ")"
      return result
    }
  }

  /**
   * Wraps the `messages` connection, which may itself be null.
   */
  class ConversationsVisitorMessages(
    val messages: Messages?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ConversationsVisitorMessages) return false
      if (this.messages != other.messages) return false

      return true
    }

    override fun hashCode(): Int {
      var result = messages?.hashCode() ?: 0
      return result
    }

    override fun toString(): String {
      var result = "ConversationsVisitorMessages("
      result += "messages=$messages"
      result += ")"
      return result
    }
  }

  /**
   * `__typename` is the concrete GraphQL type of the connection, and `visitorMessages` carries the
   * fragment's fields: edges of cursor and message node, plus `pageInfo`.
   */
  class Messages(
    val __typename: kotlin.String,
    val visitorMessages: VisitorMessages
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Messages) return false
      if (this.__typename != other.__typename) return false
      if (this.visitorMessages != other.visitorMessages) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      // Both fields are non-null, so unlike the other `hashCode` methods no null fallback is
      // needed.
      result = 31 * result + visitorMessages.hashCode()
      return result
    }

    override fun toString(): String {
      var result = "Messages("
      result += "__typename=$__typename, "
      result += "visitorMessages=$visitorMessages"
      result += ")"
      return result
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "2d5988437d487c91b16c233d241e670470c721db6912e7e000c5fa338cfb9cf2"

    /**
     * GraphQL needs every spread fragment defined in the request, so the text carries the whole
     * chain from `VisitorMessages` down to each attachment and participant type. `pageInfo`
     * returns `hasNextPage` and `endCursor`, which are the values a caller needs to ask for the
     * following page through `after`.
     */
    const val OPERATION_DOCUMENT: String = "query visitorMessages(\$pageCount: Int!, \$after: String) { conversationsVisitorMessages { messages(first: \$pageCount, after: \$after) { __typename ...VisitorMessages } } }  fragment Bot on Bot { __typename }  fragment Expert on Expert { __typename }  fragment IbbuManager on IbbuManager { __typename }  fragment Professional on Professional { __typename }  fragment ThirdPartyAccount on ThirdPartyAccount { __typename }  fragment Visitor on Visitor { __typename }  fragment ConversationParticipant on ConversationParticipant { __typename ...Bot ...Expert ...IbbuManager ...Professional ...ThirdPartyAccount ...Visitor }  fragment ConversationMessageAttachmentImageLink on ConversationMessageAttachmentImageLink { url description }  fragment VideoAttachment on VideoAttachment { url description }  fragment ConversationMessageAttachmentLinkAction on ConversationMessageAttachmentLinkAction { url title }  fragment ConversationMessageAttachmentSelectAction on ConversationMessageAttachmentSelectAction { title }  fragment ConversationMessageAttachmentAction on ConversationMessageAttachmentAction { __typename ...ConversationMessageAttachmentLinkAction ...ConversationMessageAttachmentSelectAction }  fragment CardAttachment on CardAttachment { image { __typename ...ConversationMessageAttachmentImageLink } optionalTitle: title optionalText: text style video { __typename ...VideoAttachment } actions { __typename ...ConversationMessageAttachmentAction } }  fragment CardBundleAttachment on CardBundleAttachment { optionalTitle: title actionType cards { __typename ...CardAttachment } }  fragment EscalationAcceptedAttachment on EscalationAcceptedAttachment { correlationId type }  fragment EscalationEndedAttachment on EscalationEndedAttachment { correlationId type reason }  fragment EscalationInvitationSentAttachment on EscalationInvitationSentAttachment { correlationId type }  fragment FileAttachment on FileAttachment { fileName mimeType url }  fragment FileBundleAttachment on FileBundleAttachment { attachments { __typename ...FileAttachment } }  fragment ImageAttachment on ImageAttachment { fileName mimeType url }  fragment LinkAttachment on LinkAttachment { url title }  fragment OfferAttachment on OfferAttachment { title imageUrl url description }  fragment ProductAttachment on ProductAttachment { title productUrl isAvailable imageUrl priceText promotionPriceText }  fragment ProductOfferAttachment on ProductOfferAttachment { image { __typename ...ConversationMessageAttachmentImageLink } title priceText offerPriceText optionalDescription: description isAvailable actions { __typename ...ConversationMessageAttachmentAction } }  fragment ProductOfferBundleAttachment on ProductOfferBundleAttachment { productOffers { __typename ...ProductOfferAttachment } }  fragment QuickReplyMenuAttachment on QuickReplyMenuAttachment { message choices }  fragment UnsupportedAttachment on UnsupportedAttachment { _unusedField }  fragment ParticipantConversationMessageAttachment on ConversationMessageAttachment { __typename ...CardAttachment ...CardBundleAttachment ...EscalationAcceptedAttachment ...EscalationEndedAttachment ...EscalationInvitationSentAttachment ...FileAttachment ...FileBundleAttachment ...ImageAttachment ...LinkAttachment ...OfferAttachment ...ProductAttachment ...ProductOfferAttachment ...ProductOfferBundleAttachment ...QuickReplyMenuAttachment ...UnsupportedAttachment }  fragment ParticipantConversationMessage on ParticipantConversationMessage { messageId text createdAt author { __typename ...ConversationParticipant } sentAs { __typename ...ConversationParticipant } attachments { __typename ...ParticipantConversationMessageAttachment } }  fragment WaitingTimeEstimatedSystemAttachment on WaitingTimeEstimatedSystemAttachment { message until estimation }  fragment WaitingTimeExceededSystemAttachment on WaitingTimeExceededSystemAttachment { message until }  fragment UnsupportedSystemMessageAttachment on UnsupportedSystemMessageAttachment { _unusedField }  fragment SystemConversationMessageAttachment on SystemConversationMessageAttachment { __typename ...WaitingTimeEstimatedSystemAttachment ...WaitingTimeExceededSystemAttachment ...UnsupportedSystemMessageAttachment }  fragment SystemMessage on SystemMessage { systemMessageId createdAt attachments { __typename ...SystemConversationMessageAttachment } }  fragment ConversationMessage on ConversationMessage { __typename ...ParticipantConversationMessage ...SystemMessage }  fragment VisitorMessages on ConversationMessageConnection { __typename edges { cursor node { __typename ...ConversationMessage } } pageInfo { hasPreviousPage hasNextPage startCursor endCursor } }"

    /**
     * Matches the operation name `visitorMessages` declared at the start of `OPERATION_DOCUMENT`.
     */
    const val OPERATION_NAME: String = "visitorMessages"
  }
}
