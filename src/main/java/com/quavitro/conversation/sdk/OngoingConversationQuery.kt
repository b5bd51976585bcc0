/*
 * Defines the ongoingConversation GraphQL query, which takes no variables and asks for
 * ongoingConversation under conversationsVisitorMessages. adapter() reads the response data into
 * three nested classes, each nullable down to OngoingConversation, whose own fields are all
 * non-null. rootField() joins the root Query type with the selections returned by getSelections().
 * Because there are no variables, every instance equals every other and they share one hash code.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.OngoingConversationQuery_ResponseAdapter
import com.quavitro.conversation.sdk.selections.OngoingConversationQuerySelections
import java.util.UUID

class OngoingConversationQuery : Query<OngoingConversationQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun name(): String = OPERATION_NAME

  override fun document(): String = OPERATION_DOCUMENT

  override fun hashCode(): Int = OngoingConversationQuery::class.hashCode()

  override fun equals(other: Any?): Boolean = other != null && other::class == OngoingConversationQuery::class

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
  }

  override fun adapter(): Adapter<Data> = OngoingConversationQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.quavitro.conversation.sdk.type.Query.type
  )
    .selections(OngoingConversationQuerySelections.getSelections())
    .build()

  /**
   * Null at either level means the server sent null there, so a missing conversation can show up
   * as either a null conversationsVisitorMessages or a null ongoingConversation.
   */
  data class Data(
    val conversationsVisitorMessages: ConversationsVisitorMessages?,
  ) : Query.Data

  data class ConversationsVisitorMessages(
    val ongoingConversation: OngoingConversation?,
  )

  /**
   * __typename is requested in the document next to id and channel, so each parsed conversation
   * carries the server's concrete type name, while id arrives as a java.util.UUID rather than a
   * raw string.
   */
  data class OngoingConversation(
    val __typename: String,
    val id: UUID,
    val channel: String,
  )

  companion object {
    const val OPERATION_ID: String =
        "5920bcce9230284c73ae219f5b77b9fea809fed1d7bf8b7b7d579bddb2326fcd"

    val OPERATION_DOCUMENT: String = "query ongoingConversation { conversationsVisitorMessages { ongoingConversation { __typename id channel } } }"

    const val OPERATION_NAME: String = "ongoingConversation"
  }
}
