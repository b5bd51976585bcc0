/*
 * Result of a route computation: the destinations, the total duration and length, and the ordered
 * segments. The constructor copies both input collections into its own lists, and the getters
 * return read-only views. Duration and length are rounded on entry with NumberUtils.round, to 0
 * and 2 places.
 */
package com.renlevex.visiomoveessential.models;

import com.renlevex.visiomoveessential.internal.math.NumberUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class VMERouteResult {

    private List<Object> destinations = new ArrayList<>();
    private double duration;
    private double length;
    private List<VMESegment> segments;

    /**
     * Builds a result with no segments; getSegments then returns an empty list.
     */
    public VMERouteResult(Collection<Object> destinations, double duration, double length) {
        this(destinations, duration, length, Collections.emptyList());
    }

    public VMERouteResult(Collection<Object> destinations, double duration, double length, Collection<VMESegment> path) {
        // Copying element by element keeps later changes to the caller's collections from
        // affecting this result.
        for (Object destination : destinations) {
            this.destinations.add(destination);
        }
        this.duration = NumberUtils.round(duration, 0);
        this.length = NumberUtils.round(length, 2);
        this.segments = new ArrayList<>();
        for (VMESegment path2 : path) {
            this.segments.add(path2);
        }
    }

    public List<Object> getDestinations() {
        // Callers receive a read-only view of the internal list, so they cannot modify it.
        return Collections.unmodifiableList(destinations);
    }

    public double getDuration() {
        return duration;
    }

    public double getLength() {
        return length;
    }

    public List<VMESegment> getSegments() {
        return Collections.unmodifiableList(segments);
    }
}
