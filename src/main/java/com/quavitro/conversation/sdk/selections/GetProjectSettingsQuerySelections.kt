/*
 * Describes the field tree of the query that reads a project's settings. It selects only whether
 * the satisfaction survey is enabled, nested under project and settings and keyed by the projectId
 * variable.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLBoolean
import com.quavitro.conversation.sdk.type.Project
import com.quavitro.conversation.sdk.type.ProjectSettings

object GetProjectSettingsQuerySelections {
    @JvmStatic
    val selections: List<CompiledSelection>

    init {
        val type: CompiledNotNullType = GraphQLBoolean.type.notNull()
        val list = listOf(CompiledField.Builder("isSatisfactionSurveyEnabled", type).build())
        // project and settings are plain nullable object types, so either level may come back
        // null. Only the innermost boolean is declared non-null.
        val type1: ObjectType = ProjectSettings.type
        val list1 = listOf(CompiledField.Builder("settings", type1).selections(list).build())
        val type2: ObjectType = Project.type
        val builder = CompiledField.Builder("project", type2)
        // The single projectId argument on the root field reads the same-named operation variable
        // at execution time.
        val variable = CompiledVariable("projectId")
        selections = listOf(
            builder.arguments(listOf(CompiledArgument.Builder("projectId", variable).build()))
                .selections(list1).build()
        )
    }
}
