package com.zendevia.authentication.internal.repo.local

import com.zendevia.authentication.internal.log.AuthLogger
import com.google.gson.Gson
import com.zendevia.storage.KeyValueStorage

/** Where the token is cached. */
internal class LocalTokenService(
    val keyValueStorage: KeyValueStorage,
    val logger: AuthLogger,
    val jsonParser: Gson,
)
