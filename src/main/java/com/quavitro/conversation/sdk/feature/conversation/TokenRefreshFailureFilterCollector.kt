/*
 * Forwards only AuthTokenRefresher.TokenRefreshFailure values to the wrapped collector and
 * silently drops every other value, so downstream code sees a single event type.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.authentication.AuthTokenRefresher
import kotlinx.coroutines.flow.FlowCollector

internal class TokenRefreshFailureFilterCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (value) {
            is AuthTokenRefresher.TokenRefreshFailure -> collector.emit(value)
            else -> Unit
        }
    }
}
