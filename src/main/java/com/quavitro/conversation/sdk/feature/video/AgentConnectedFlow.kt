/*
 * Presents the shared event stream as a flow of AgentConnected events only;
 * AgentConnectedCollector drops every other value before the wrapped collector sees it.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

internal class AgentConnectedFlow(
    private val flow: MutableSharedFlow<Any>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) =
        flow.collect(AgentConnectedCollector(collector))
}
