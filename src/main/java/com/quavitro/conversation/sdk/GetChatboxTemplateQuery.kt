/*
 * Describes a GraphQL query that fetches, for one project, whether each chatbox template lets the
 * user upload images and PDFs. Apollo writes projectId with serializeVariables, sends the document
 * text or the fixed operation id, and decodes the reply into Data through the response adapter.
 * rootField gives the same selections for the normalized cache, and as a data class two queries
 * with equal projectId are equal.
 */
package com.quavitro.conversation.sdk

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.adapter.GetChatboxTemplateQuery_ResponseAdapter
import com.quavitro.conversation.sdk.selections.GetChatboxTemplateQuerySelections
import com.quavitro.conversation.sdk.type.LegacyId
import java.io.IOException

/**
 * Get chat box template for project
 */
data class GetChatboxTemplateQuery(
  val projectId: Int,
) : Query<GetChatboxTemplateQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  @Suppress("DEPRECATION")
  override fun adapter(): Adapter<Data> = GetChatboxTemplateQuery_ResponseAdapter.Data.obj()

  @Throws(IOException::class)
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    writer.name("projectId")
    // The Int goes through whichever adapter is registered for the LegacyId scalar, so that
    // adapter, not this method, decides the JSON form of the id.
    customScalarAdapters.responseAdapterFor<Int>(LegacyId.type)
        .toJson(writer, customScalarAdapters, projectId)
  }

  override fun rootField(): CompiledField {
    val __root = com.quavitro.conversation.sdk.type.Query.type
    return CompiledField.Builder(name = "data", type = __root)
        .selections(GetChatboxTemplateQuerySelections.selections)
        .build()
  }

  /**
   * Both the list and its entries are nullable, so callers must handle a missing list and null
   * entries separately.
   */
  data class Data(
    val chatboxTemplates: List<ChatboxTemplate?>?,
  ) : Query.Data

  data class ChatboxTemplate(
    val templateAttributes: TemplateAttributes,
  )

  data class TemplateAttributes(
    val isUserAllowedToUploadImagesAndPDF: Boolean,
  )

  companion object {
    const val OPERATION_ID: String =
        "5fdfe4e42d992fea258188fc293e463e1281a94d8b5bb29115f6dfbc15b0abab"

    val OPERATION_DOCUMENT: String
      get() = "query getChatboxTemplate(\$projectId: LegacyId!) { chatboxTemplates(projectId: \$projectId) { templateAttributes { isUserAllowedToUploadImagesAndPDF } } }"

    const val OPERATION_NAME: String = "getChatboxTemplate"
  }
}
