package com.zendevia.sdk.internal

import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.storage.KeyValueStorage
import java.util.UUID

/** The config's client and host user ids, and a guest user id made on the first start and kept. */
internal class DefaultAuthenticatorConfigProvider(
    private val clientId: String,
    private val hostUserId: String?,
    private val keyValueStorage: KeyValueStorage,
    private val sessionManager: SessionManager,
) : AuthenticatorConfigProvider {
    override fun getClientId() = clientId

    override fun getUserId(): String = synchronized(this) {
        keyValueStorage.getString(GUEST_UID_KEY).ifEmpty {
            UUID.randomUUID().toString().also { keyValueStorage.setValue(GUEST_UID_KEY, it) }
        }
    }

    override fun getHostUserId() = hostUserId

    override fun getSessionId(): String = sessionManager.getSession()

    private companion object {
        const val GUEST_UID_KEY = "guest_uid"
    }
}
