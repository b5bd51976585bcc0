package com.zendevia.storage

/** Values kept by key across restarts of the app. */
interface KeyValueStorage {
    /** The text under the key, or "" when there is none. */
    fun getString(key: String): String = getString(key, "")

    fun getString(key: String, default: String): String

    /** Stores a String, Long, Int or Boolean under the key. */
    fun setValue(key: String, value: Any)

    fun <T> getOrNull(key: String): T?

    fun clearValue(key: String)
}
