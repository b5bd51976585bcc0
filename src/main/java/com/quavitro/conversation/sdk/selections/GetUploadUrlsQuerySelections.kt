/*
 * Describes the field tree of the query that asks for upload URLs for a given content type. It
 * selects a writeUrl and a readUrl string from the nullable sdkUploadUrls result.
 */
package com.quavitro.conversation.sdk.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.notNull
import com.quavitro.conversation.sdk.type.GraphQLString
import com.quavitro.conversation.sdk.type.SDKUploadUrls
import util.NotNullTypes

object GetUploadUrlsQuerySelections {
    @JvmStatic
    val selections: List<CompiledSelection>

    init {
        val type: CompiledNotNullType = NotNullTypes.notNull(GraphQLString)
        // The two fields are declared as non-null strings, one built through NotNullTypes.notNull
        // and the other through notNull() on the type.
        val writeUrlField = CompiledField.Builder("writeUrl", type).build()
        val type1: CompiledNotNullType = GraphQLString.type.notNull()
        val readUrlField = CompiledField.Builder("readUrl", type1).build()
        // The list keeps writeUrl before readUrl; both are leaves with no child selections.
        val list = listOf(writeUrlField, readUrlField)
        val type2: ObjectType = SDKUploadUrls.type
        val builder = CompiledField.Builder("sdkUploadUrls", type2)
        // contentType is the only input, passed as a direct argument bound to the same-named
        // variable.
        val variable = CompiledVariable("contentType")
        selections = listOf(
            builder.arguments(listOf(CompiledArgument.Builder("contentType", variable).build()))
                .selections(list).build()
        )
    }
}
