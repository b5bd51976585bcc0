/*
 * Views a shared event stream as a Flow of token refresh failures only, by wrapping each
 * downstream collector in TokenRefreshFailureFilterCollector; collection never completes normally.
 */
package com.quavitro.conversation.sdk.feature.conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

internal class TokenRefreshFailureFilterFlow(
    private val flow: MutableSharedFlow<Any?>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(TokenRefreshFailureFilterCollector(collector))
    }
}
