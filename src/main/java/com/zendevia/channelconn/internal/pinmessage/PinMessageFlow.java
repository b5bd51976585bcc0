/*
 * Adapts a MessageChannel into a Flow by collecting the upstream through a fresh
 * PinMessageEventCollector that carries the caller's collector and filter.
 */
package com.zendevia.channelconn.internal.pinmessage;

import com.zendevia.channelconn.internal.MessageChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PinMessageFlow implements Flow {
    public final Flow upstream;
    public final PinMessageFilter filter;

    public PinMessageFlow(MessageChannel upstream, PinMessageFilter filter) {
        this.upstream = upstream;
        this.filter = filter;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A new wrapper is built on every collect call, so separate collections share only the
        // upstream and filter fields, never collector state.
        Object result = upstream.collect(
                new PinMessageEventCollector(
                        collector,
                        filter
                ),
                continuation
        );
        // The suspension marker must be returned as is so the coroutine resumes later; otherwise
        // the upstream's result is replaced with Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
