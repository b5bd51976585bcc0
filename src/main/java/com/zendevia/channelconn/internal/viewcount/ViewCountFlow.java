/*
 * Adapts a MessageChannel into a Flow that collects the upstream through a ViewCountMapper holding
 * the caller's collector and filter.
 */
package com.zendevia.channelconn.internal.viewcount;

import com.zendevia.channelconn.internal.MessageChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ViewCountFlow implements Flow {
    public final Flow upstream;
    public final ViewCountFilter filter;

    public ViewCountFlow(MessageChannel upstream, ViewCountFilter filter) {
        this.upstream = upstream;
        this.filter = filter;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // A new ViewCountMapper is made per collect, so this flow can be collected repeatedly.
        Object result = upstream.collect(new ViewCountMapper(collector, filter), continuation);
        // Passing the suspension marker back is required for resumption; otherwise Unit ends the
        // call.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
