/*
 * Narrows the shared event stream to VisitorConnected events by wrapping each collector in
 * VisitorConnectedCollector before subscribing.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

internal class VisitorConnectedFlow(
    private val flow: MutableSharedFlow<Any>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) =
        flow.collect(VisitorConnectedCollector(collector))
}
