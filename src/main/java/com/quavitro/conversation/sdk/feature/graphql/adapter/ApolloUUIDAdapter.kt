/*
 * Converts the UUID scalar between JSON strings and java.util.UUID, writing UUID.toString's
 * hyphenated form.
 */
package com.quavitro.conversation.sdk.feature.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import java.text.ParseException
import java.util.UUID

internal class ApolloUUIDAdapter : Adapter<UUID> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UUID {
        // A null string raises ParseException at offset 0, while malformed text fails inside
        // UUID.fromString with IllegalArgumentException instead.
        return reader.nextString()?.let { UUID.fromString(it) }
            ?: throw ParseException("Empty UUID string", 0)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: UUID
    ) {
        writer.value(value.toString())
    }
}
