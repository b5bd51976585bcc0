/*
 * Exposes the shared event stream as DisableRemoteCamera events only; each collect call subscribes
 * to the shared flow on its own.
 */
package com.quavitro.conversation.sdk.feature.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

internal class DisableRemoteCameraFlow(
    private val flow: MutableSharedFlow<Any>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) =
        flow.collect(DisableRemoteCameraCollector(collector))
}
