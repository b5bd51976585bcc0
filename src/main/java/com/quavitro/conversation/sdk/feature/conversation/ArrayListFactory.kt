package com.quavitro.conversation.sdk.feature.conversation

class ArrayListFactory {
    companion object {
        // Fails when the given list is null, otherwise hands back a new empty list.
        @JvmStatic
        fun create(list: List<*>?, name: String?): ArrayList<Any?> {
            if (list == null) {
                // name only labels the exception message and may itself be null.
                throw NullPointerException("$name must not be null")
            }
            return ArrayList()
        }
    }
}
