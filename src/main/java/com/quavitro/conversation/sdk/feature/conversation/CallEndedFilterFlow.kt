/*
 * Views a shared event stream as a Flow of CallEnded events only, by wrapping each downstream
 * collector in CallEndedFilterCollector; collection never completes normally.
 */
package com.quavitro.conversation.sdk.feature.conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

internal class CallEndedFilterFlow(
    private val flow: MutableSharedFlow<Any?>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(CallEndedFilterCollector(collector))
    }
}
