/*
 * Bundles one key with one typed value and turns it into the GraphQL custom-data input. The
 * constructor is private, so the four companion factories are the only way to build one, and each
 * stores a String, Boolean, Int or Double. toInput then fills only the input field that matches
 * that runtime type.
 */
package com.quavitro.conversation.sdk.feature.visitor

import com.apollographql.apollo3.api.Optional
import com.quavitro.conversation.sdk.type.VisitorConversationCustomDataInput

/**
 * Equality is not overridden, so two instances with the same key and value are still different
 * objects; removeAll in VisitorControllerImpl relies on this identity.
 */
class CustomData private constructor(
    internal val key: String,
    internal val value: Any
) {
    /**
     * The runtime type of value picks the field. For example, fromInt("age", 30) yields key "age"
     * with only intValue present, and every other value field is left at its default.
     */
    internal fun toInput(): VisitorConversationCustomDataInput? {
        return when (value) {
            is String -> VisitorConversationCustomDataInput(
                key = key,
                stringValue = Optional.presentIfNotNull(value)
            )
            is Boolean -> VisitorConversationCustomDataInput(
                key = key,
                booleanValue = Optional.presentIfNotNull(value)
            )
            is Int -> VisitorConversationCustomDataInput(
                key = key,
                intValue = Optional.presentIfNotNull(value)
            )
            is Double-> VisitorConversationCustomDataInput(
                key = key,
                floatValue = Optional.presentIfNotNull(value)
            )
            else -> null
        }
    }

    companion object {
        fun fromBoolean(key: String, value: Boolean) = CustomData(key, value)

        fun fromDouble(key: String, value: Double) = CustomData(key, value)

        fun fromInt(key: String, value: Int) = CustomData(key, value)

        fun fromString(key: String, value: String) = CustomData(key, value)
    }
}
