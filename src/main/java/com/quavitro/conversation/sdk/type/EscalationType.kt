/*
 * Constants for the schema enum EscalationType; rawValue repeats each constant name.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.EnumType

enum class EscalationType(val rawValue: String) {
    VIDEO("VIDEO"),

    VOICE("VOICE"),

    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Only VIDEO and VOICE are schema values; UNKNOWN__ is not listed.
         */
        val type: EnumType = EnumType(
            name = "EscalationType",
            values = listOf("VIDEO", "VOICE")
        )
    }
}
