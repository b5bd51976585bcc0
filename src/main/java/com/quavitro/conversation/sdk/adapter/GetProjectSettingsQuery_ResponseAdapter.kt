/*
 * Maps the GetProjectSettingsQuery response to and from JSON through three nested levels: project,
 * then settings, then the isSatisfactionSurveyEnabled flag. Each level's fromJson reads only its
 * one known name and passes nested objects to the next adapter through obj().nullable(). It then
 * returns a wrapper built from what it read. Project and settings may be null at either level, but
 * the flag must be present once its settings object exists. toJson writes the same chain.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.GetProjectSettingsQuery

@Suppress(
  "NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
  "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
  "RedundantVisibilityModifier", "RedundantUnitReturnType", "REDUNDANT_PROJECTION",
  "RemoveRedundantBackticks"
)
object GetProjectSettingsQuery_ResponseAdapter {
  object Data : Adapter<GetProjectSettingsQuery.Data> {
    /**
     * Only index 0 is handled, so selectName returning 0 stores the project and any other value
     * ends the loop.
     */
    private val RESPONSE_NAMES: List<String> = listOf(
      "project"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProjectSettingsQuery.Data {
      var _project: GetProjectSettingsQuery.Project? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // With nullable(), a JSON null or a missing project name gives Data(project = null); for
          // example, {"project": null} yields a Data whose project is null, and no Settings
          // parsing happens.
          0 -> _project = Project.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetProjectSettingsQuery.Data(
        project = _project
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetProjectSettingsQuery.Data,
    ) {
      writer.name("project")
      Project.obj().nullable().toJson(writer, customScalarAdapters, value.project)
    }
  }

  object Project : Adapter<GetProjectSettingsQuery.Project> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "settings"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProjectSettingsQuery.Project {
      var _settings: GetProjectSettingsQuery.Settings? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Like project, settings passes through obj() for the nested object and through
          // nullable() so it can be absent.
          0 -> _settings = Settings.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetProjectSettingsQuery.Project(
        settings = _settings
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetProjectSettingsQuery.Project,
    ) {
      writer.name("settings")
      Settings.obj().nullable().toJson(writer, customScalarAdapters, value.settings)
    }
  }

  object Settings : Adapter<GetProjectSettingsQuery.Settings> {
    private val RESPONSE_NAMES: List<String> = listOf(
      "isSatisfactionSurveyEnabled"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetProjectSettingsQuery.Settings {
      var _isSatisfactionSurveyEnabled: Boolean? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _isSatisfactionSurveyEnabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // If isSatisfactionSurveyEnabled never appeared in the settings object, the variable stays
      // null and !! throws, so a settings object without the flag fails the parse.
      return GetProjectSettingsQuery.Settings(
        isSatisfactionSurveyEnabled = _isSatisfactionSurveyEnabled!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetProjectSettingsQuery.Settings,
    ) {
      writer.name("isSatisfactionSurveyEnabled")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isSatisfactionSurveyEnabled)
    }
  }
}
