/*
 * Adapts a MessageChannel into a Flow: each collect call wraps the caller's collector and filter
 * in a new AnnouncementFlowCollector, then collects the upstream into it.
 */
package com.zendevia.channelconn.internal.announcement;

import com.zendevia.channelconn.internal.MessageChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class AnnouncementFlow implements Flow {
    /**
     * The constructor's MessageChannel, typed as Flow because only collect is ever called on it.
     */
    public final Flow upstream;
    public final AnnouncementEventTypes filter;

    public AnnouncementFlow(MessageChannel upstream, AnnouncementEventTypes filter) {
        this.upstream = upstream;
        this.filter = filter;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result = upstream.collect(new AnnouncementFlowCollector(collector, filter), continuation);
        // Passing COROUTINE_SUSPENDED back unchanged lets the caller resume later; any other
        // upstream result is dropped for Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
