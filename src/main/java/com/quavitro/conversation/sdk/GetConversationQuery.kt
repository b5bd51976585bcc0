/*
 * Describes a GraphQL query that loads one conversation by UUID together with a page of its
 * messages, read through the VisitorMessages fragment. Apollo writes the id variable with
 * serializeVariables, sends the document or the fixed operation id, and turns the reply into Data
 * with the response adapter. rootField supplies the selection tree for the normalized cache. This
 * is not a data class, so equality, hashing and the string form are written out by hand, and all
 * three depend only on id.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.GetConversationQuery_ResponseAdapter
import com.quavitro.conversation.sdk.fragment.VisitorMessages
import com.quavitro.conversation.sdk.selections.GetConversationQuerySelections
import com.quavitro.conversation.sdk.type.UUID
import java.io.IOException

/**
 * Get conversation
 */
class GetConversationQuery(
  val id: java.util.UUID,
) : Query<GetConversationQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  @Suppress("DEPRECATION")
  override fun adapter(): Adapter<Data> = GetConversationQuery_ResponseAdapter.Data.obj()

  @Throws(IOException::class)
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("id")
    // The UUID scalar adapter is fetched as Adapter<Any> and cast without a check so that the
    // java.util.UUID can be passed in. If that adapter expects another type, the failure shows
    // only when toJson runs, not at this cast.
    @Suppress("UNCHECKED_CAST")
    val idAdapter = customScalarAdapters.responseAdapterFor<Any>(UUID.type) as Adapter<Any?>
    idAdapter.toJson(writer, customScalarAdapters, id)
  }

  override fun rootField(): CompiledField {
    val __root = com.quavitro.conversation.sdk.type.Query.type
    // The root is named "data" and typed as the schema's Query type, matching the top of a GraphQL
    // response, so cache code can walk the selections from there.
    return CompiledField.Builder(name = "data", type = __root)
        .selections(GetConversationQuerySelections.selections)
        .build()
  }

  /**
   * Two queries are the same operation when they ask for the same conversation id.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // The class is final, so the is check matches only this class. UUID equality compares values,
    // not objects: two queries built from UUID.fromString on the same text are equal.
    return other is GetConversationQuery && id == other.id
  }

  /**
   * Hashing only id keeps hashCode consistent with equals, so queries with equal ids act as the
   * same map key.
   */
  override fun hashCode(): Int = id.hashCode()

  /**
   * Written out because this is not a data class; it shows id, the only property.
   */
  override fun toString(): String = "GetConversationQuery(id=$id)"

  /**
   * Both conversation and messages are nullable, so the fragment is reached only through
   * data.conversation?.messages?.visitorMessages.
   */
  data class Data(
    val conversation: Conversation?,
  ) : Query.Data

  data class Conversation(
    val messages: Messages?,
  )

  /**
   * __typename is selected beside the fragment spread and is non-null, so the connection's
   * concrete GraphQL type always comes with the VisitorMessages fields.
   */
  data class Messages(
    val __typename: String,
    val visitorMessages: VisitorMessages,
  )

  companion object {
    const val OPERATION_ID: String =
        "7266ce1d3be551d2094ea0219357f93ec7280d7807f4066f2a10670f77c9841e"

    /**
     * The query is followed by every fragment it reaches: VisitorMessages spreads
     * ConversationMessage, which spreads ParticipantConversationMessage and SystemMessage, and
     * those spread the participant and attachment fragments. GraphQL rejects a document that
     * spreads an undefined fragment, so a new spread needs its fragment appended here. The pieces
     * are joined with two spaces, which the parser reads as plain whitespace. Aliases such as
     * optionalTitle: title make the alias the JSON key, and pageInfo with the edge cursors lets a
     * caller request the neighbouring pages.
     */
    val OPERATION_DOCUMENT: String
      get() = "query getConversation(\$id: UUID!) { conversation(id: \$id) { messages { __typename ...VisitorMessages } } }  " +
          "fragment Bot on Bot { __typename }  " +
          "fragment Expert on Expert { __typename }  " +
          "fragment IbbuManager on IbbuManager { __typename }  " +
          "fragment Professional on Professional { __typename }  " +
          "fragment ThirdPartyAccount on ThirdPartyAccount { __typename }  " +
          "fragment Visitor on Visitor { __typename }  " +
          "fragment ConversationParticipant on ConversationParticipant { __typename ...Bot ...Expert ...IbbuManager ...Professional ...ThirdPartyAccount ...Visitor }  " +
          "fragment ConversationMessageAttachmentImageLink on ConversationMessageAttachmentImageLink { url description }  " +
          "fragment VideoAttachment on VideoAttachment { url description }  " +
          "fragment ConversationMessageAttachmentLinkAction on ConversationMessageAttachmentLinkAction { url title }  " +
          "fragment ConversationMessageAttachmentSelectAction on ConversationMessageAttachmentSelectAction { title }  " +
          "fragment ConversationMessageAttachmentAction on ConversationMessageAttachmentAction { __typename ...ConversationMessageAttachmentLinkAction ...ConversationMessageAttachmentSelectAction }  " +
          "fragment CardAttachment on CardAttachment { image { __typename ...ConversationMessageAttachmentImageLink } optionalTitle: title optionalText: text style video { __typename ...VideoAttachment } actions { __typename ...ConversationMessageAttachmentAction } }  " +
          "fragment CardBundleAttachment on CardBundleAttachment { optionalTitle: title actionType cards { __typename ...CardAttachment } }  " +
          "fragment EscalationAcceptedAttachment on EscalationAcceptedAttachment { correlationId type }  " +
          "fragment EscalationEndedAttachment on EscalationEndedAttachment { correlationId type reason }  " +
          "fragment EscalationInvitationSentAttachment on EscalationInvitationSentAttachment { correlationId type }  " +
          "fragment FileAttachment on FileAttachment { fileName mimeType url }  " +
          "fragment FileBundleAttachment on FileBundleAttachment { attachments { __typename ...FileAttachment } }  " +
          "fragment ImageAttachment on ImageAttachment { fileName mimeType url }  " +
          "fragment LinkAttachment on LinkAttachment { url title }  " +
          "fragment OfferAttachment on OfferAttachment { title imageUrl url description }  " +
          "fragment ProductAttachment on ProductAttachment { title productUrl isAvailable imageUrl priceText promotionPriceText }  " +
          "fragment ProductOfferAttachment on ProductOfferAttachment { image { __typename ...ConversationMessageAttachmentImageLink } title priceText offerPriceText optionalDescription: description isAvailable actions { __typename ...ConversationMessageAttachmentAction } }  " +
          "fragment ProductOfferBundleAttachment on ProductOfferBundleAttachment { productOffers { __typename ...ProductOfferAttachment } }  " +
          "fragment QuickReplyMenuAttachment on QuickReplyMenuAttachment { message choices }  " +
          "fragment UnsupportedAttachment on UnsupportedAttachment { _unusedField }  " +
          "fragment ParticipantConversationMessageAttachment on ConversationMessageAttachment { __typename ...CardAttachment ...CardBundleAttachment ...EscalationAcceptedAttachment ...EscalationEndedAttachment ...EscalationInvitationSentAttachment ...FileAttachment ...FileBundleAttachment ...ImageAttachment ...LinkAttachment ...OfferAttachment ...ProductAttachment ...ProductOfferAttachment ...ProductOfferBundleAttachment ...QuickReplyMenuAttachment ...UnsupportedAttachment }  " +
          "fragment ParticipantConversationMessage on ParticipantConversationMessage { messageId text createdAt author { __typename ...ConversationParticipant } sentAs { __typename ...ConversationParticipant } attachments { __typename ...ParticipantConversationMessageAttachment } }  " +
          "fragment WaitingTimeEstimatedSystemAttachment on WaitingTimeEstimatedSystemAttachment { message until estimation }  " +
          "fragment WaitingTimeExceededSystemAttachment on WaitingTimeExceededSystemAttachment { message until }  " +
          "fragment UnsupportedSystemMessageAttachment on UnsupportedSystemMessageAttachment { _unusedField }  " +
          "fragment SystemConversationMessageAttachment on SystemConversationMessageAttachment { __typename ...WaitingTimeEstimatedSystemAttachment ...WaitingTimeExceededSystemAttachment ...UnsupportedSystemMessageAttachment }  " +
          "fragment SystemMessage on SystemMessage { systemMessageId createdAt attachments { __typename ...SystemConversationMessageAttachment } }  " +
          "fragment ConversationMessage on ConversationMessage { __typename ...ParticipantConversationMessage ...SystemMessage }  " +
          "fragment VisitorMessages on ConversationMessageConnection { __typename edges { cursor node { __typename ...ConversationMessage } } pageInfo { hasPreviousPage hasNextPage startCursor endCursor } }"

    const val OPERATION_NAME: String = "getConversation"
  }
}
