/*
 * Adapts a MessageChannel into a Flow whose collect routes every upstream value through a
 * ProductMessageFilter built from the caller's collector and this filter.
 */
package com.zendevia.channelconn.internal.product;

import com.zendevia.channelconn.internal.MessageChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProductFlow implements Flow {
    /**
     * Set once from the constructor's MessageChannel and never reassigned; only its collect method
     * is used.
     */
    public final Flow upstream;
    /**
     * Shared by reference with every ProductMessageFilter this flow creates, one per collect call.
     */
    public final ProductFilter filter;

    public ProductFlow(MessageChannel upstream, ProductFilter filter) {
        this.upstream = upstream;
        this.filter = filter;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // ProductMessageFilter receives each upstream value along with the filter. Returning
        // COROUTINE_SUSPENDED unchanged keeps the suspend contract; otherwise Unit signals
        // completion.
        Object result = upstream.collect(new ProductMessageFilter(collector, filter), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
