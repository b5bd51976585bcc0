/*
 * Converts the JSON response of TriggerTargetingRuleMutation to and from its Kotlin classes, with
 * one adapter object per nesting level. Data holds targetingRuleTrigger, which holds
 * targetingRule, which holds id. Each fromJson runs a selectName loop and passes nested objects to
 * the next adapter through obj(false).nullable(), so a JSON null at either level becomes a null
 * property. Each toJson writes the same names in the same nesting, and id is the only field that
 * must be present.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.TriggerTargetingRuleMutation
import com.quavitro.conversation.sdk.uuidAdapter
import java.util.UUID

/**
 * @see com.quavitro.conversation.sdk.TriggerTargetingRuleMutation
 */
internal object TriggerTargetingRuleMutation_ResponseAdapter {
  internal object Data : Adapter<TriggerTargetingRuleMutation.Data> {
    /**
     * Field names that selectName matches; a name's position in this list is the index that the
     * when below tests.
     */
    private val responseNames = listOf(
      "targetingRuleTrigger"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TriggerTargetingRuleMutation.Data {
      var targetingRuleTrigger: TriggerTargetingRuleMutation.TargetingRuleTrigger? = null

      // selectName returns the index of the next listed field, and any other result ends the loop,
      // so an absent key leaves its variable null.
      while (true) {
        when (reader.selectName(responseNames)) {
          // obj(false) lets the nested adapter read its own braces without buffering, because
          // TargetingRuleTrigger never rewinds; nullable() maps a JSON null to null.
          0 -> targetingRuleTrigger =
            TargetingRuleTrigger.obj(false).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return TriggerTargetingRuleMutation.Data(
        targetingRuleTrigger = targetingRuleTrigger
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TriggerTargetingRuleMutation.Data) {
      // There is no beginObject here because the obj() wrapper used by the caller opens and closes
      // the enclosing object.
      writer.name("targetingRuleTrigger")
      TargetingRuleTrigger.obj(false).nullable().toJson(writer, customScalarAdapters, value.targetingRuleTrigger)
    }
  }

  internal object TargetingRuleTrigger : Adapter<TriggerTargetingRuleMutation.TargetingRuleTrigger> {
    private val responseNames = listOf(
      "targetingRule"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TriggerTargetingRuleMutation.TargetingRuleTrigger {
      var targetingRule: TriggerTargetingRuleMutation.TargetingRule? = null

      while (true) {
        when (reader.selectName(responseNames)) {
          0 -> targetingRule =
            TargetingRule.obj(false).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return TriggerTargetingRuleMutation.TargetingRuleTrigger(
        targetingRule = targetingRule
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TriggerTargetingRuleMutation.TargetingRuleTrigger) {
      writer.name("targetingRule")
      TargetingRule.obj(false).nullable().toJson(writer, customScalarAdapters, value.targetingRule)
    }
  }

  internal object TargetingRule : Adapter<TriggerTargetingRuleMutation.TargetingRule> {
    private val responseNames = listOf(
      "id"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TriggerTargetingRuleMutation.TargetingRule {
      var id: UUID? = null

      while (true) {
        when (reader.selectName(responseNames)) {
          // The UUID scalar is decoded by whichever adapter customScalarAdapters has registered
          // for the UUID type.
          0 -> id =
            customScalarAdapters.responseAdapterFor<UUID>(com.quavitro.conversation.sdk.type.UUID.type).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // id!! throws NullPointerException when the response had no id or an explicit null, since
      // TargetingRule takes a non-null UUID.
      return TriggerTargetingRuleMutation.TargetingRule(
        id = id!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TriggerTargetingRuleMutation.TargetingRule) {
      writer.name("id")
      com.quavitro.conversation.sdk.type.UUID.uuidAdapter(customScalarAdapters).toJson(writer, customScalarAdapters, value.id)
    }
  }
}
