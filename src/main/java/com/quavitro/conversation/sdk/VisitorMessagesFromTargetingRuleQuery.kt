/*
 * Describes one GraphQL query, run through the Apollo Kotlin client, that fetches a visitor's
 * conversation messages for a targeting rule and language. The constructor values become the
 * query's variables and are written to JSON by the variables adapter. The Data,
 * ConversationsVisitorMessages, Messages and ProactiveBotMessages classes hold the parsed reply,
 * which the response adapter returned by adapter() reads. The operation text, its id and its name
 * are constants in the companion object, so every instance sends the same document and only the
 * variables change.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.VisitorMessagesFromTargetingRuleQuery_ResponseAdapter
import com.quavitro.conversation.sdk.adapter.VisitorMessagesFromTargetingRuleQuery_VariablesAdapter
import com.quavitro.conversation.sdk.fragment.VisitorMessages
import com.quavitro.conversation.sdk.selections.VisitorMessagesFromTargetingRuleQuerySelections
import com.quavitro.conversation.sdk.type.Language
import java.util.UUID

/**
 * The constructor values map one to one onto the document's variables: targetingRuleId to UUID!,
 * language to Language!, pageCount to Int! and after to the nullable String. Optional lets a
 * caller leave after unset instead of writing a null; for a first page it stays unset, and later
 * pages pass the endCursor from the previous reply's pageInfo.
 */
data class VisitorMessagesFromTargetingRuleQuery(
  val targetingRuleId: UUID,
  val language: Language,
  val pageCount: Int,
  val after: Optional<String?>,
) : Query<VisitorMessagesFromTargetingRuleQuery.Data> {
  /**
   * Returns the fixed OPERATION_ID, which Apollo can send in place of the full document when
   * persisted queries are in use.
   */
  override fun id(): String = OPERATION_ID

  /**
   * Returns the whole operation text, including every fragment it spreads, so the server needs
   * nothing from elsewhere to resolve it.
   */
  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Builds the compiled field tree named data, typed as the schema Query type, from the shared
   * selections; Apollo walks this tree to read and write the normalized cache.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = com.quavitro.conversation.sdk.type.Query.type
  ).selections(VisitorMessagesFromTargetingRuleQuerySelections.getSelections()).build()

  /**
   * obj() wraps the object adapter so Data is read from a JSON object; how each field is parsed is
   * left to the response adapter.
   */
  override fun adapter(): Adapter<Data> =
      VisitorMessagesFromTargetingRuleQuery_ResponseAdapter.Data.obj()

  /**
   * Hands this whole instance to the variables adapter, which writes targetingRuleId, language,
   * pageCount and after as JSON through the custom scalar adapters.
   */
  override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters): Unit =
      VisitorMessagesFromTargetingRuleQuery_VariablesAdapter.toJson(writer, customScalarAdapters,
      this)

  /**
   * The reply's root. conversationsVisitorMessages is nullable, so a null from the server gives
   * Data with that field set to null, not a failure.
   */
  data class Data(
    val conversationsVisitorMessages: ConversationsVisitorMessages?,
  ) : Query.Data

  /**
   * Holds two message sets built from the same VisitorMessages fragment. Only messages takes first
   * and after, so paging affects it alone; proactiveBotMessages is fetched without paging
   * arguments on every call.
   */
  data class ConversationsVisitorMessages(
    val messages: Messages?,
    val proactiveBotMessages: ProactiveBotMessages?,
  )

  /**
   * One page of messages. For example, pageCount 20 with after unset asks for the first 20 edges,
   * and pageInfo.hasNextPage then shows whether to ask again using endCursor.
   */
  data class Messages(
    val __typename: String,
    val visitorMessages: VisitorMessages,
  )

  /**
   * __typename is kept beside the fragment data because the document asks for it before spreading
   * VisitorMessages.
   */
  data class ProactiveBotMessages(
    val __typename: String,
    val visitorMessages: VisitorMessages,
  )

  /**
   * Holds the constants that the overrides above return for every instance.
   */
  companion object {
    /**
     * Opaque identifier of the operation, returned unchanged by id().
     */
    const val OPERATION_ID: String =
        "792a949ec9d7f69e25f75029e63cf9ebf854cafd53762852034e03db52e23ce3"

    /**
     * The query text sent to the server. Dollar signs are escaped so Kotlin keeps
     * $targetingRuleId, $language, $pageCount and $after as GraphQL variable names instead of
     * string templates.
     */
    const val OPERATION_DOCUMENT: String =
        "query visitorMessagesFromTargetingRule(\$targetingRuleId: UUID!, \$language: Language!, \$pageCount: Int!, \$after: String) { conversationsVisitorMessages(conversationsVisitorMessagesInput: { targetingRuleId: \$targetingRuleId language: \$language } ) { messages(first: \$pageCount, after: \$after) { __typename ...VisitorMessages } proactiveBotMessages { __typename ...VisitorMessages } } }  fragment Bot on Bot { __typename }  fragment Expert on Expert { __typename }  fragment IbbuManager on IbbuManager { __typename }  fragment Professional on Professional { __typename }  fragment ThirdPartyAccount on ThirdPartyAccount { __typename }  fragment Visitor on Visitor { __typename }  fragment ConversationParticipant on ConversationParticipant { __typename ...Bot ...Expert ...IbbuManager ...Professional ...ThirdPartyAccount ...Visitor }  fragment ConversationMessageAttachmentImageLink on ConversationMessageAttachmentImageLink { url description }  fragment VideoAttachment on VideoAttachment { url description }  fragment ConversationMessageAttachmentLinkAction on ConversationMessageAttachmentLinkAction { url title }  fragment ConversationMessageAttachmentSelectAction on ConversationMessageAttachmentSelectAction { title }  fragment ConversationMessageAttachmentAction on ConversationMessageAttachmentAction { __typename ...ConversationMessageAttachmentLinkAction ...ConversationMessageAttachmentSelectAction }  fragment CardAttachment on CardAttachment { image { __typename ...ConversationMessageAttachmentImageLink } optionalTitle: title optionalText: text style video { __typename ...VideoAttachment } actions { __typename ...ConversationMessageAttachmentAction } }  fragment CardBundleAttachment on CardBundleAttachment { optionalTitle: title actionType cards { __typename ...CardAttachment } }  fragment EscalationAcceptedAttachment on EscalationAcceptedAttachment { correlationId type }  fragment EscalationEndedAttachment on EscalationEndedAttachment { correlationId type reason }  fragment EscalationInvitationSentAttachment on EscalationInvitationSentAttachment { correlationId type }  fragment FileAttachment on FileAttachment { fileName mimeType url }  fragment FileBundleAttachment on FileBundleAttachment { attachments { __typename ...FileAttachment } }  fragment ImageAttachment on ImageAttachment { fileName mimeType url }  fragment LinkAttachment on LinkAttachment { url title }  fragment OfferAttachment on OfferAttachment { title imageUrl url description }  fragment ProductAttachment on ProductAttachment { title productUrl isAvailable imageUrl priceText promotionPriceText }  fragment ProductOfferAttachment on ProductOfferAttachment { image { __typename ...ConversationMessageAttachmentImageLink } title priceText offerPriceText optionalDescription: description isAvailable actions { __typename ...ConversationMessageAttachmentAction } }  fragment ProductOfferBundleAttachment on ProductOfferBundleAttachment { productOffers { __typename ...ProductOfferAttachment } }  fragment QuickReplyMenuAttachment on QuickReplyMenuAttachment { message choices }  fragment UnsupportedAttachment on UnsupportedAttachment { _unusedField }  fragment ParticipantConversationMessageAttachment on ConversationMessageAttachment { __typename ...CardAttachment ...CardBundleAttachment ...EscalationAcceptedAttachment ...EscalationEndedAttachment ...EscalationInvitationSentAttachment ...FileAttachment ...FileBundleAttachment ...ImageAttachment ...LinkAttachment ...OfferAttachment ...ProductAttachment ...ProductOfferAttachment ...ProductOfferBundleAttachment ...QuickReplyMenuAttachment ...UnsupportedAttachment }  fragment ParticipantConversationMessage on ParticipantConversationMessage { messageId text createdAt author { __typename ...ConversationParticipant } sentAs { __typename ...ConversationParticipant } attachments { __typename ...ParticipantConversationMessageAttachment } }  fragment WaitingTimeEstimatedSystemAttachment on WaitingTimeEstimatedSystemAttachment { message until estimation }  fragment WaitingTimeExceededSystemAttachment on WaitingTimeExceededSystemAttachment { message until }  fragment UnsupportedSystemMessageAttachment on UnsupportedSystemMessageAttachment { _unusedField }  fragment SystemConversationMessageAttachment on SystemConversationMessageAttachment { __typename ...WaitingTimeEstimatedSystemAttachment ...WaitingTimeExceededSystemAttachment ...UnsupportedSystemMessageAttachment }  fragment SystemMessage on SystemMessage { systemMessageId createdAt attachments { __typename ...SystemConversationMessageAttachment } }  fragment ConversationMessage on ConversationMessage { __typename ...ParticipantConversationMessage ...SystemMessage }  fragment VisitorMessages on ConversationMessageConnection { __typename edges { cursor node { __typename ...ConversationMessage } } pageInfo { hasPreviousPage hasNextPage startCursor endCursor } }"

    /**
     * Matches the name declared after the query keyword in OPERATION_DOCUMENT.
     */
    val OPERATION_NAME: String = "visitorMessagesFromTargetingRule"
  }
}
