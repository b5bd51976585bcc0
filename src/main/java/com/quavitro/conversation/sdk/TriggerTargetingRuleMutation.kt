/*
 * Asks the server to trigger one targeting rule for a visitor on a given channel and models the
 * rule id it returns. The four constructor properties are the variables: serializeVariables passes
 * this instance to the generated variables adapter, while DOCUMENT places them inside one input
 * object. adapter() and rootField() decode the reply into Data, where the trigger and the rule may
 * each be null.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.TriggerTargetingRuleMutation_ResponseAdapter
import com.quavitro.conversation.sdk.adapter.TriggerTargetingRuleMutation_VariablesAdapter
import com.quavitro.conversation.sdk.selections.TriggerTargetingRuleMutationSelections
import com.quavitro.conversation.sdk.type.Channel
import com.quavitro.conversation.sdk.type.Language
import java.io.IOException
import java.util.UUID

class TriggerTargetingRuleMutation(
  public val targetingRuleId: UUID,
  public val screenIdentifier: UUID,
  public val language: Language,
  public val channel: Channel,
) : Mutation<TriggerTargetingRuleMutation.Data> {
  public override fun adapter(): Adapter<Data> =
      TriggerTargetingRuleMutation_ResponseAdapter.Data.obj()

  public override fun document(): String = DOCUMENT

  public override fun rootField(): CompiledField = CompiledField.Builder(
          name="data",
          type=com.quavitro.conversation.sdk.type.Mutation.type
      ).selections(TriggerTargetingRuleMutationSelections.getSelections())
      .build()

  @Throws(IOException::class)
  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters): Unit =
      TriggerTargetingRuleMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)

  /**
   * Compares the four properties in declaration order and returns the channel comparison itself as
   * the final step.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TriggerTargetingRuleMutation) return false
    if (targetingRuleId != other.targetingRuleId) return false
    if (screenIdentifier != other.screenIdentifier) return false
    if (language != other.language) return false
    return channel == other.channel
  }

  /**
   * Folds the same four fields as equals with multiplier 31, so equal instances always hash
   * equally.
   */
  public override fun hashCode(): Int {
    var result = targetingRuleId.hashCode()
    result = 31 * result + screenIdentifier.hashCode()
    result = 31 * result + language.hashCode()
    result = 31 * result + channel.hashCode()
    return result
  }

  public override fun id(): String = OPERATION_ID

  public override fun name(): String = OPERATION_NAME

  public override fun toString(): String = "TriggerTargetingRuleMutation(targetingRuleId=$targetingRuleId, screenIdentifier=$screenIdentifier, language=$language, channel=$channel)"

  /**
   * Both targetingRuleTrigger and its targetingRule are nullable, so reading the id takes two null
   * checks, e.g. data.targetingRuleTrigger?.targetingRule?.id.
   */
  public data class Data(
    public val targetingRuleTrigger: TargetingRuleTrigger?,
  ) : Mutation.Data

  public data class TargetingRuleTrigger(
    public val targetingRule: TargetingRule?,
  )

  public data class TargetingRule(
    public val id: UUID,
  )

  public companion object {
    /**
     * Returned by id() and paired with DOCUMENT, so the two must be kept in step.
     */
    public const val OPERATION_ID: String =
        "97ddda3dc49a66cd8e672df461535cdbb500ec266ec7bc1b74443b481d9e299c"

    /**
     * screenIdentifier and language are nested under visitorContext, while targetingRuleId and
     * channel sit at the top level of the input object; ${'$'} emits a literal dollar sign for
     * each variable reference.
     */
    public val DOCUMENT: String =
        "mutation triggerTargetingRule(${'$'}targetingRuleId: UUID!, ${'$'}screenIdentifier: UUID!, ${'$'}language: Language!, ${'$'}channel: Channel!) { targetingRuleTrigger(input: { targetingRuleId: ${'$'}targetingRuleId visitorContext: { screenIdentifier: ${'$'}screenIdentifier language: ${'$'}language }  channel: ${'$'}channel } ) { targetingRule { id } } }"

    /**
     * Returned by name(); it matches the operation name declared in DOCUMENT.
     */
    public const val OPERATION_NAME: String = "triggerTargetingRule"
  }
}
