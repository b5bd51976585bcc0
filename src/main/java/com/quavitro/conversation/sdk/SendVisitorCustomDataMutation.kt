/*
 * Sends a visitor's typed custom data entries for one conversation as a GraphQL mutation and
 * models the result the server returns. The constructor properties plus the fixed source are the
 * operation's variables, and serializeVariables hands this instance to the generated variables
 * adapter to write them. document() supplies the query text, which declares every variable
 * non-null. On reply, adapter() reads the response into Data through the generated response
 * adapter, and rootField() gives the selections matching that text. id() and name() return the
 * companion constants.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.SendVisitorCustomDataMutation_ResponseAdapter
import com.quavitro.conversation.sdk.adapter.SendVisitorCustomDataMutation_VariablesAdapter
import com.quavitro.conversation.sdk.selections.SendVisitorCustomDataMutationSelections
import com.quavitro.conversation.sdk.type.Source
import com.quavitro.conversation.sdk.type.VisitorConversationCustomDataInput
import java.io.IOException
import java.util.UUID

class SendVisitorCustomDataMutation(
  public val sourceVisitorId: String,
  public val projectId: Int,
  public val conversationId: UUID,
  public val customData: kotlin.collections.List<VisitorConversationCustomDataInput>,
) : Mutation<SendVisitorCustomDataMutation.Data> {
  // The source is always the on-site channel.
  public val source: Source = Source.ONSITE

  /**
   * obj() wraps the generated Data adapter so the response's data JSON object is read into Data.
   */
  public override fun adapter(): Adapter<Data> =
      SendVisitorCustomDataMutation_ResponseAdapter.Data.obj()

  public override fun document(): String = DOCUMENT

  public override fun rootField(): CompiledField = CompiledField.Builder(
          name="data",
          type=com.quavitro.conversation.sdk.type.Mutation.type
      ).selections(SendVisitorCustomDataMutationSelections.getSelections())
      .build()

  /**
   * The variables adapter reads the values from this instance; any IOException comes from writing
   * to the JsonWriter.
   */
  @Throws(IOException::class)
  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit =
      SendVisitorCustomDataMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  /**
   * source is fixed, so its check never decides the outcome. The customData lists compare element
   * by element in order, so the same entries in another order make the two instances unequal.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SendVisitorCustomDataMutation) return false
    if (sourceVisitorId != other.sourceVisitorId) return false
    if (projectId != other.projectId) return false
    if (source != other.source) return false
    if (conversationId != other.conversationId) return false
    if (customData != other.customData) return false
    return true
  }

  /**
   * Uses the same fields as equals, folded with multiplier 31, so equal instances always produce
   * equal hashes.
   */
  public override fun hashCode(): Int {
    var result = sourceVisitorId.hashCode()
    result = 31 * result + projectId.hashCode()
    result = 31 * result + source.hashCode()
    result = 31 * result + conversationId.hashCode()
    result = 31 * result + customData.hashCode()
    return result
  }

  public override fun id(): String = OPERATION_ID

  public override fun name(): String = OPERATION_NAME

  public override fun toString(): String = "SendVisitorCustomDataMutation(sourceVisitorId=$sourceVisitorId, projectId=$projectId, source=$source, conversationId=$conversationId, customData=$customData)"

  /**
   * The result field is nullable here, so callers must handle Data whose
   * visitorConversationCustomDataSet is null.
   */
  public data class Data(
    public val visitorConversationCustomDataSet: VisitorConversationCustomDataSet?,
  ) : Mutation.Data

  public data class VisitorConversationCustomDataSet(
    public val id: UUID,
    public val conversationId: UUID,
    public val customData: kotlin.collections.List<CustomDatum>,
  )

  /**
   * Each returned entry carries __typename plus one nullable field per inline fragment in
   * DOCUMENT; GraphQL fills only the fragment matching the entry's type, so a string entry has
   * onVisitorConversationCustomDataEntryString set and the other three null.
   */
  public data class CustomDatum(
    public val __typename: String,
    public val onVisitorConversationCustomDataEntryInt: OnVisitorConversationCustomDataEntryInt?,
    public val onVisitorConversationCustomDataEntryString: OnVisitorConversationCustomDataEntryString?,
    public val onVisitorConversationCustomDataEntryFloat: OnVisitorConversationCustomDataEntryFloat?,
    public val onVisitorConversationCustomDataEntryBoolean:
        OnVisitorConversationCustomDataEntryBoolean?,
  )

  public data class OnVisitorConversationCustomDataEntryInt(
    public val key: String,
    public val intValue: Int,
  )

  public data class OnVisitorConversationCustomDataEntryString(
    public val key: String,
    public val stringValue: String,
  )

  public data class OnVisitorConversationCustomDataEntryFloat(
    public val key: String,
    public val floatValue: kotlin.Double,
  )

  public data class OnVisitorConversationCustomDataEntryBoolean(
    public val key: String,
    public val booleanValue: kotlin.Boolean,
  )

  public companion object {
    /**
     * Returned by id() and paired with DOCUMENT, so changing the query text without changing this
     * value leaves the two out of step.
     */
    public const val OPERATION_ID: String =
        "ee316efbcf2c20754cd99f46a26ac029ae37a4f6949394e8a13fec74d8a90b97"

    /**
     * ${'$'} emits a literal dollar sign so GraphQL variables are not read as Kotlin templates;
     * these variable names must match what the variables adapter writes.
     */
    public val DOCUMENT: String =
        "mutation sendVisitorCustomData(${'$'}sourceVisitorId: String!, ${'$'}projectId: Int!, ${'$'}source: Source!, ${'$'}conversationId: UUID!, ${'$'}customData: [VisitorConversationCustomDataInput!]!) { visitorConversationCustomDataSet(sourceVisitorId: ${'$'}sourceVisitorId, projectId: ${'$'}projectId, source: ${'$'}source, conversationId: ${'$'}conversationId, customData: ${'$'}customData) { id conversationId customData { __typename ... on VisitorConversationCustomDataEntryInt { key intValue } ... on VisitorConversationCustomDataEntryString { key stringValue } ... on VisitorConversationCustomDataEntryFloat { key floatValue } ... on VisitorConversationCustomDataEntryBoolean { key booleanValue } } } }"

    /**
     * Returned by name(); it matches the operation name declared in DOCUMENT.
     */
    public const val OPERATION_NAME: String = "sendVisitorCustomData"
  }
}
