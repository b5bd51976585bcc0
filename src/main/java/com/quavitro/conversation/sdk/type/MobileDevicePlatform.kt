/*
 * Constants for the schema enum MobileDevicePlatform; each rawValue repeats its constant name.
 */
package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.EnumType

enum class MobileDevicePlatform(val rawValue: String) {
    APPLE("APPLE"),

    GOOGLE("GOOGLE"),

    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Schema values are APPLE and GOOGLE only; UNKNOWN__ is not among them.
         */
        val type: EnumType = EnumType(
            name = "MobileDevicePlatform",
            values = listOf("APPLE", "GOOGLE")
        )
    }
}
