/*
 * Applies feed websocket messages to a FeedRepositoryImpl: emit updates the status for
 * UpdateStatus and the payload for UpdatePayload, and ignores all other messages.
 */
package com.zendevia.feed.internal;

import com.zendevia.feed.websocket.FeedWebSocketMessage;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Forwards {@link FeedWebSocketMessage.UpdateStatus} and {@link FeedWebSocketMessage.UpdatePayload}
 * messages to the store.
 */
public final class FeedMessageCollector implements FlowCollector {
    public final FeedRepositoryImpl store;

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // A value that is not a FeedWebSocketMessage throws ClassCastException here.
        FeedWebSocketMessage message = (FeedWebSocketMessage) value;
        if (message instanceof FeedWebSocketMessage.UpdateStatus) {
            FeedRepositoryImpl repository = store;
            // The livestream id comes from the base type, so both branches key their updates the
            // same way.
            String livestreamId = message.getLivestreamId();
            FeedWebSocketMessage.UpdateStatus status = (FeedWebSocketMessage.UpdateStatus) message;
            repository.updateStreamableStatus(livestreamId, status.getStatus(), status.getReplay());
        } else if (message instanceof FeedWebSocketMessage.UpdatePayload) {
            store.updateStreamablePayload(message.getLivestreamId(),
                    ((FeedWebSocketMessage.UpdatePayload) message).getPayload());
        }
        // Always returns Unit: emit never suspends, and ignored message types are dropped without
        // error.
        return Unit.INSTANCE;
    }

    public FeedMessageCollector(FeedRepositoryImpl store) {
        this.store = store;
    }
}
