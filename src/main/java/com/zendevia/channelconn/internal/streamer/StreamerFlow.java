/*
 * Adapts a MessageChannel into a Flow: collect wraps the caller's collector and filter in a
 * StreamerEventCollector and hands it to the upstream's collect.
 */
package com.zendevia.channelconn.internal.streamer;

import com.zendevia.channelconn.internal.MessageChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class StreamerFlow implements Flow {
    public final Flow upstream;
    public final StreamerFilter filter;

    public StreamerFlow(MessageChannel upstream, StreamerFilter filter) {
        this.upstream = upstream;
        this.filter = filter;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // The wrapper is created anew on each collect, so no per-collection state is kept on this
        // flow.
        Object result = upstream.collect(new StreamerEventCollector(
                collector,
                filter
        ),
                continuation
        );
        // Returning the suspension marker unchanged keeps the suspend contract; a finished
        // upstream yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
