/*
 * Describes the targeting-rule trigger mutation as an Apollo selection tree. The field
 * targetingRuleTrigger takes one input object and selects the nullable targetingRule together with
 * its non-null id.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.TargetingRule
import com.quavitro.conversation.sdk.type.TargetingRuleTriggerPayload
import com.quavitro.conversation.sdk.type.UUID

object TriggerTargetingRuleMutationSelections {
    /**
     * The input argument is an object literal rather than a single variable. targetingRuleId and
     * channel sit at its top level, and visitorContext is a nested map holding screenIdentifier
     * and language. Each of these four values is a CompiledVariable that is replaced by the
     * matching operation variable when arguments are resolved, so the operation must supply all
     * four.
     */
    private val selections = listOf(
      CompiledField.Builder(
        name = "targetingRuleTrigger",
        type = TargetingRuleTriggerPayload.type
      ).arguments(
        listOf(
          CompiledArgument.Builder(
            name = "input",
            value = mapOf<String, Any>(
              "targetingRuleId" to CompiledVariable("targetingRuleId"),
              "visitorContext" to mapOf<String, Any>(
                "screenIdentifier" to CompiledVariable("screenIdentifier"),
                "language" to CompiledVariable("language")
              ),
              "channel" to CompiledVariable("channel")
            )
          ).build()
        )
      ).selections(
        listOf(
          CompiledField.Builder(
            name = "targetingRule",
            type = TargetingRule.type
          ).selections(
            listOf(
              CompiledField.Builder(
                name = "id",
                type = UUID.type.notNull()
              ).build()
            )
          ).build()
        )
      ).build()
    )

    public fun getSelections(): List<CompiledSelection> = selections
  }
