/*
 * Each create call returns a new KeyValueStorageImpl typed as KeyValueStorage.
 */
package com.zendevia.storage

import android.content.Context
import com.zendevia.storage.internal.KeyValueStorageImpl

object KeyValueStorageFactory {
    fun create(context: Context): KeyValueStorage {
        return KeyValueStorageImpl(context)
    }
}
