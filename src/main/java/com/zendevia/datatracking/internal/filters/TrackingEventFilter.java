package com.zendevia.datatracking.internal.filters;

import com.zendevia.datatracking.TrackingEvent;

import kotlin.coroutines.Continuation;

/**
 * Represents an interface for filtering tracking events.
 */
public interface TrackingEventFilter {

    /**
     * Filters a TrackingEvent.
     *
     * @param event The TrackingEvent to be filtered.
     */
    Object filterEvent(TrackingEvent event, Continuation<? super Boolean> continuation);
}
