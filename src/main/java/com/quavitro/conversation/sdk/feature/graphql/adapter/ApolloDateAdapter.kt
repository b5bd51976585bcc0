/*
 * Converts the GraphQL date scalar between UTC timestamp text and java.util.Date for Apollo. It
 * reads text with or without milliseconds and always writes the millisecond form.
 */
package com.quavitro.conversation.sdk.feature.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class ApolloDateAdapter : Adapter<Date> {

    /**
     * Both patterns end in a literal 'Z' rather than a zone pattern, so the UTC time zone set here
     * is what makes parsed and written times line up with that suffix.
     */
    private val dateFormatWithMs =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

    private val formatterWithoutMs =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

    fun formatDate(date: Date): String {
        return dateFormatWithMs.format(date)
    }

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): Date {
        val dateString = reader.nextString()

        // The millisecond pattern is tried first; only a ParseException from it leads to the
        // whole-second pattern.
        val date = try {
            dateString?.let { dateFormatWithMs.parse(it) }
        } catch (pe: ParseException) {
            try {
                dateString?.let { formatterWithoutMs.parse(it) }
            } catch (pe: ParseException) {
                null
            }
        }

        // A null string, or text matching neither pattern, returns the current time instead of
        // throwing.
        return date ?: Date()
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Date
    ) {
        writer.value(dateFormatWithMs.format(value))
    }
}
