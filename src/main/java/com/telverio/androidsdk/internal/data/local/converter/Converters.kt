/*
 * Turns float pair lists and interaction lists into strings for Room columns and back. Pairs use a
 * hand-written comma and semicolon format, while interactions go through kotlinx JSON with a
 * nullable list serializer.
 */
package com.telverio.androidsdk.internal.data.local.converter

import androidx.room.TypeConverter

import com.telverio.androidsdk.internal.data.model.Interaction

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class Converters {

    @TypeConverter
    fun fromString(value: String?): List<Pair<Float, Float>> {
        // Null input gives an empty list. Any entry without exactly two parseable floats is
        // dropped, including the empty tail left after the trailing semicolon, so "1.0,2.0;"
        // yields [(1.0, 2.0)].
        return value?.split(";")?.mapNotNull { entry ->
            val parts = entry.split(",")
            if (parts.size == 2) {
                val first = parts[0].toFloatOrNull()
                val second = parts[1].toFloatOrNull()
                if (first != null && second != null) {
                    Pair(first, second)
                } else null
            } else null
        } ?: emptyList()
    }

    // Each pair is written as "first,second;"
    @TypeConverter
    fun toString(pairs: List<Pair<Float, Float>>): String {
        val builder = StringBuilder()
        for (pair in pairs) {
            builder.append(pair.first).append(",").append(pair.second).append(";")
        }
        return builder.toString()
    }


    @TypeConverter
    fun fromStringInteraction(value: String): List<Interaction>? {
        // A null list is written as JSON null and read back as null.
        return Json.decodeFromString(ListSerializer(Interaction.serializer()).nullable, value)
    }

    @TypeConverter
    fun toStringInteraction(value: List<Interaction>?): String {
        return Json.encodeToString(ListSerializer(Interaction.serializer()).nullable, value)
    }
}
