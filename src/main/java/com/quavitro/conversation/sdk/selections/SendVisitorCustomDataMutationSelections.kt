/*
 * Describes the visitor custom-data mutation as an Apollo selection tree. The root field
 * visitorConversationCustomDataSet receives five arguments, each read from the operation variable
 * of the same name, and selects the record id, its conversationId and the customData entries. Each
 * entry is polymorphic: __typename is always selected, and four inline fragments, one per concrete
 * entry type, each pick out key plus a value field whose name and scalar type depend on that type.
 * The whole tree is built once when the object initialises and is handed out unchanged by
 * getSelections.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLBoolean
import com.quavitro.conversation.sdk.type.GraphQLFloat
import com.quavitro.conversation.sdk.type.GraphQLInt
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.UUID
import com.quavitro.conversation.sdk.type.VisitorConversationCustomData
import com.quavitro.conversation.sdk.type.VisitorConversationCustomDataEntry

/**
 * Each CompiledVariable name must equal a variable that the operation supplies, because argument
 * values are looked up by that name among the request's variables. Here those names are
 * conversationId, customData, projectId, source and sourceVisitorId. Every fragment lists exactly
 * one possible type, and it is equal to its type condition, so a fragment applies only when an
 * entry's __typename is exactly that name.
 */
object SendVisitorCustomDataMutationSelections {
    /**
     * customData is typed VisitorConversationCustomDataEntry.type.notNull().list().notNull(),
     * which reads inside out as [VisitorConversationCustomDataEntry!]!. The list itself is
     * non-null and no element is null, though the list may be empty. For an entry whose __typename
     * is VisitorConversationCustomDataEntryInt, only the first fragment matches, so the fields
     * read are __typename, key and intValue. A String entry yields key and stringValue, a Float
     * entry yields floatValue, and a Boolean entry yields booleanValue. An entry of any other
     * concrete type matches no fragment and keeps only __typename.
     */
    private val selections = listOf(
      CompiledField.Builder(
        name = "visitorConversationCustomDataSet",
        type = VisitorConversationCustomData.type
      ).arguments(
        listOf(
                      CompiledArgument.Builder(
                        name = "conversationId",
                        value = CompiledVariable("conversationId")
                      ).build(),
                      CompiledArgument.Builder(
                        name = "customData",
                        value = CompiledVariable("customData")
                      ).build(),
                      CompiledArgument.Builder(
                        name = "projectId",
                        value = CompiledVariable("projectId")
                      ).build(),
                      CompiledArgument.Builder(
                        name = "source",
                        value = CompiledVariable("source")
                      ).build(),
                      CompiledArgument.Builder(
                        name = "sourceVisitorId",
                        value = CompiledVariable("sourceVisitorId")
                      ).build()
                    )
      ).selections(
        listOf(
                      CompiledField.Builder(
                        name = "id",
                        type = UUID.type.notNull()
                      ).build(),
                      CompiledField.Builder(
                        name = "conversationId",
                        type = UUID.type.notNull()
                      ).build(),
                      CompiledField.Builder(
                        name = "customData",
                        type = VisitorConversationCustomDataEntry.type.notNull().list().notNull()
                      ).selections(
                        listOf(
                                      CompiledField.Builder(
                                        name = "__typename",
                                        type = GraphQLString.type.notNull()
                                      ).build(), CompiledFragment.Builder(
                                        typeCondition = "VisitorConversationCustomDataEntryInt",
                                        possibleTypes = listOf("VisitorConversationCustomDataEntryInt")
                                      ).selections(
                          listOf(
                                        CompiledField.Builder(
                                          name = "key",
                                          type = GraphQLString.type.notNull()
                                        ).build(),
                                        CompiledField.Builder(
                                          name = "intValue",
                                          type = GraphQLInt.type.notNull()
                                        ).build()
                                      )
                        ).build(), CompiledFragment.Builder(
                                        typeCondition = "VisitorConversationCustomDataEntryString",
                                        possibleTypes = listOf("VisitorConversationCustomDataEntryString")
                                      ).selections(
                          listOf(
                                        CompiledField.Builder(
                                          name = "key",
                                          type = GraphQLString.type.notNull()
                                        ).build(),
                                        CompiledField.Builder(
                                          name = "stringValue",
                                          type = GraphQLString.type.notNull()
                                        ).build()
                                      )
                        ).build(), CompiledFragment.Builder(
                                        typeCondition = "VisitorConversationCustomDataEntryFloat",
                                        possibleTypes = listOf("VisitorConversationCustomDataEntryFloat")
                                      ).selections(
                          listOf(
                                        CompiledField.Builder(
                                          name = "key",
                                          type = GraphQLString.type.notNull()
                                        ).build(),
                                        CompiledField.Builder(
                                          name = "floatValue",
                                          type = GraphQLFloat.type.notNull()
                                        ).build()
                                      )
                        ).build(), CompiledFragment.Builder(
                                        typeCondition = "VisitorConversationCustomDataEntryBoolean",
                                        possibleTypes = listOf("VisitorConversationCustomDataEntryBoolean")
                                      ).selections(
                          listOf(
                                        CompiledField.Builder(
                                          name = "key",
                                          type = GraphQLString.type.notNull()
                                        ).build(),
                                        CompiledField.Builder(
                                          name = "booleanValue",
                                          type = GraphQLBoolean.type.notNull()
                                        ).build()
                                      )
                        ).build()
                                    )
                      ).build()
                    )
      ).build()
    )

    /**
     * Returns the single list built at initialisation, so every caller receives the same instance
     * rather than a freshly built tree.
     */
    public fun getSelections(): List<CompiledSelection> = selections
  }
