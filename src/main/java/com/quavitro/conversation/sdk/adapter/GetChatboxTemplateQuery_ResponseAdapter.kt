/*
 * Converts the JSON response of GetChatboxTemplateQuery to and from Kotlin objects through three
 * nested adapters. Data reads a nullable list of templates, ChatboxTemplate reads each item's
 * required templateAttributes object, and TemplateAttributes reads the required
 * isUserAllowedToUploadImagesAndPDF flag. Each level reads its fields by name and hands nested
 * objects to the next adapter, so a missing required field at any level fails the whole read.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.quavitro.conversation.sdk.GetChatboxTemplateQuery

@Suppress(
  "unused",
  "RemoveRedundantQualifierName",
  "UNUSED_ANONYMOUS_PARAMETER",
  "CanBeVal",
  "LocalVariableName",
  "OBJECT_LITERAL_TO_LAMBDA",
  "PackageDirectoryMismatch",
  "PropertyName",
  "RedundantVisibilityModifier",
  "SpellCheckingInspection",
  "UnnecessaryOptInAnnotation",
  "USELESS_CAST",
)
internal object GetChatboxTemplateQuery_ResponseAdapter {
  public object Data : Adapter<GetChatboxTemplateQuery.Data> {
    /**
     * The position of each name here is the number that the when branch below matches on.
     */
    private val RESPONSE_NAMES: List<String> = listOf("chatboxTemplates")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetChatboxTemplateQuery.Data {
      var _chatboxTemplates: List<GetChatboxTemplateQuery.ChatboxTemplate>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() reads each array item as an object, list() reads the array, and nullable() turns
          // a JSON null into a null list. An empty array gives an empty list. Example:
          // {"chatboxTemplates":[{"templateAttributes":{"isUserAllowedToUploadImagesAndPDF":true}}]}
          // gives one ChatboxTemplate whose flag is true.
          0 -> _chatboxTemplates = ChatboxTemplate.obj().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetChatboxTemplateQuery.Data(
        chatboxTemplates = _chatboxTemplates
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetChatboxTemplateQuery.Data,
    ) {
      writer.name("chatboxTemplates")
      // A null chatboxTemplates is written as a JSON null.
      ChatboxTemplate.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.chatboxTemplates)
    }
  }

  /**
   * @throws NullPointerException if the field is reported null by its adapter
   */
  public object ChatboxTemplate : Adapter<GetChatboxTemplateQuery.ChatboxTemplate> {
    private val RESPONSE_NAMES: List<String> = listOf("templateAttributes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetChatboxTemplateQuery.ChatboxTemplate {
      // Stays null when an item lacks templateAttributes, so the !! in the constructor call throws
      // for that item and the whole response fails to parse.
      var _templateAttributes: GetChatboxTemplateQuery.TemplateAttributes? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // No nullable() wraps this adapter, in line with the non-null templateAttributes
          // property that the constructor receives.
          0 -> _templateAttributes = TemplateAttributes.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return GetChatboxTemplateQuery.ChatboxTemplate(
        templateAttributes = _templateAttributes!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetChatboxTemplateQuery.ChatboxTemplate,
    ) {
      writer.name("templateAttributes")
      TemplateAttributes.obj().toJson(writer, customScalarAdapters, value.templateAttributes)
    }
  }

  /**
   * @throws NullPointerException if the field is reported null by its adapter
   */
  public object TemplateAttributes : Adapter<GetChatboxTemplateQuery.TemplateAttributes> {
    private val RESPONSE_NAMES: List<String> = listOf("isUserAllowedToUploadImagesAndPDF")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetChatboxTemplateQuery.TemplateAttributes {
      var _isUserAllowedToUploadImagesAndPDF: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Only the first name in RESPONSE_NAMES is read. Any other result from selectName ends
          // the loop and keeps whatever value has been seen so far.
          0 -> _isUserAllowedToUploadImagesAndPDF=BooleanAdapter.fromJson(reader,customScalarAdapters)
          else->break
        }
      }
      return GetChatboxTemplateQuery.TemplateAttributes(
        isUserAllowedToUploadImagesAndPDF=_isUserAllowedToUploadImagesAndPDF!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetChatboxTemplateQuery.TemplateAttributes,
    ) {
      writer.name("isUserAllowedToUploadImagesAndPDF")
      // The flag is written under the same name that fromJson selects, so a value written here can
      // be read back by this adapter.
      BooleanAdapter.toJson(writer,customScalarAdapters,value.isUserAllowedToUploadImagesAndPDF)
    }
  }
}
