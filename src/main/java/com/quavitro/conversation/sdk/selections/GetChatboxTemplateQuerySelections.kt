/*
 * Describes the field tree of the query that fetches chatbox templates for a project. From each
 * template it selects the template attributes and, within those, one non-null flag for image and
 * PDF uploads. The tree is assembled from the innermost field outward and stored once in
 * selections.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.ChatboxTemplate
import com.quavitro.conversation.sdk.type.ChatboxTemplateAttributes
import com.quavitro.conversation.sdk.type.GraphQLBoolean

object GetChatboxTemplateQuerySelections {
    @JvmStatic
    val selections: List<CompiledSelection>

    init {
        val type: CompiledNotNullType = GraphQLBoolean.type.notNull()
        val list = listOf(CompiledField.Builder("isUserAllowedToUploadImagesAndPDF", type).build())
        val type1: CompiledNotNullType = ChatboxTemplateAttributes.type.notNull()
        val list1 = listOf(CompiledField.Builder("templateAttributes", type1).selections(list).build())
        // Items are non-null but the list itself is not wrapped in notNull. For example, a null
        // chatboxTemplates value or an empty list is valid, but a list such as [null] breaks the
        // declared item type.
        val type2: CompiledListType = ChatboxTemplate.type.notNull().list()
        val builder = CompiledField.Builder("chatboxTemplates", type2)
        // The projectId argument reads the projectId variable, so the query cannot be executed
        // without that variable supplied.
        val variable = CompiledVariable("projectId")
        selections = listOf(
            builder.arguments(listOf(CompiledArgument.Builder("projectId", variable).build()))
                .selections(list1).build()
        )
    }
}
