/*
 * Defines the getProjectSettings GraphQL query for an Apollo client. A caller builds it with a
 * project id, and the client sends document() or id() along with the variables that
 * serializeVariables writes. adapter() then reads the response data into nested Data, Project and
 * Settings objects, and rootField() pairs the root Query type with the query's selection set. As a
 * data class, two queries with the same projectId are equal and hash alike.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.GetProjectSettingsQuery_ResponseAdapter
import com.quavitro.conversation.sdk.selections.GetProjectSettingsQuerySelections
import com.quavitro.conversation.sdk.type.LegacyId

data class GetProjectSettingsQuery(
  val projectId: Int,
) : Query<GetProjectSettingsQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun name(): String = OPERATION_NAME

  override fun document(): String = OPERATION_DOCUMENT

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // projectId is a LegacyId custom scalar, so it goes through the registered scalar adapter
    writer.name("projectId")
    customScalarAdapters.responseAdapterFor<Int>(LegacyId.type).toJson(writer, customScalarAdapters, projectId)
  }

  override fun adapter(): Adapter<Data> = GetProjectSettingsQuery_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.quavitro.conversation.sdk.type.Query.type
  )
    .selections(GetProjectSettingsQuerySelections.selections)
    .build()

  /**
   * A null project or null settings means the server sent null at that level, so callers must
   * check both before reading the non-null isSatisfactionSurveyEnabled flag.
   */
  data class Data(
    val project: Project?,
  ) : Query.Data

  data class Project(
    val settings: Settings?,
  )

  data class Settings(
    val isSatisfactionSurveyEnabled: Boolean,
  )

  companion object {
    const val OPERATION_ID: String =
        "eb622dcc60770580e45d96a232791d207cc206fef0af23941b67b2522f74a806"

    val OPERATION_DOCUMENT: String = "query getProjectSettings(\$projectId: LegacyId!) { project(projectId: \$projectId) { settings { isSatisfactionSurveyEnabled } } }"

    const val OPERATION_NAME: String = "getProjectSettings"
  }
}
