/*
 * Constants for the schema enum EscalationEndReason; each rawValue repeats its constant name.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.EnumType

enum class EscalationEndReason(val rawValue: String) {
    DECLINED("DECLINED"),
    HUNG_UP("HUNG_UP"),

    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * UNKNOWN__ is left out of the schema value list and exists only on the Kotlin side.
         */
        val type: EnumType = EnumType(
            name = "EscalationEndReason",
            values = listOf("DECLINED", "HUNG_UP")
        )
    }
}
