/*
 * Writes the variables of SendVisitorCustomDataMutation as JSON and refuses to read them back.
 * toJson forwards to writeVariables, which emits five named fields in a fixed order, each through
 * the adapter for its type.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.SendVisitorCustomDataMutation
import com.quavitro.conversation.sdk.type.UUID
import com.quavitro.conversation.sdk.type.adapter.Source_ResponseAdapter
import com.quavitro.conversation.sdk.type.adapter.VisitorConversationCustomDataInput_InputAdapter
import com.quavitro.conversation.sdk.uuidAdapter

object SendVisitorCustomDataMutation_VariablesAdapter : Adapter<SendVisitorCustomDataMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SendVisitorCustomDataMutation {
    // Variables are only ever written. Any attempt to parse them from JSON fails with
    // IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SendVisitorCustomDataMutation) {
    writeVariables(writer, customScalarAdapters, value)
  }

  /**
   * Writes only names and values, with no call that opens an object, so the caller must open the
   * variables object before calling this.
   */
  fun writeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SendVisitorCustomDataMutation) {
    writer.name("sourceVisitorId")
    StringAdapter.toJson(writer, customScalarAdapters, value.sourceVisitorId)
    writer.name("projectId")
    IntAdapter.toJson(writer, customScalarAdapters, value.projectId)
    writer.name("source")
    Source_ResponseAdapter.toJson(writer, customScalarAdapters, value.source)
    writer.name("conversationId")
    // conversationId is a UUID scalar, written through uuidAdapter with the current
    // customScalarAdapters.
    uuidAdapter(UUID, customScalarAdapters).toJson(writer, customScalarAdapters, value.conversationId)
    writer.name("customData")
    // Each customData element is written as its own object by
    // VisitorConversationCustomDataInput_InputAdapter, and list() turns the elements into a JSON
    // array of objects.
    VisitorConversationCustomDataInput_InputAdapter.obj().list().toJson(writer, customScalarAdapters, value.customData)
  }
}
