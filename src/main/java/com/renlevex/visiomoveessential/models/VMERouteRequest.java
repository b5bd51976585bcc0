/*
 * Collects the inputs of a route computation: a request type, a destinations order and an
 * accessibility flag, all fixed at construction. The origin and the destinations are filled in
 * afterwards. Callers set the origin and add destinations one by one before handing the request
 * on, and the destinations keep their insertion order.
 */
package com.renlevex.visiomoveessential.models;

import com.renlevex.visiomoveessential.enums.VMERouteDestinationsOrder;
import com.renlevex.visiomoveessential.enums.VMERouteRequestType;

import java.util.ArrayList;
import java.util.List;

/** A route from an origin to destinations, each a place id or a VMEPosition. */
public class VMERouteRequest {
    private final VMERouteRequestType requestType;
    private final VMERouteDestinationsOrder destinationsOrder;
    private final boolean accessible;
    /**
     * Untyped and mutable; it stays null until setOrigin is called.
     */
    private Object origin;
    private final List<Object> destinations = new ArrayList<>();

    public VMERouteRequest(VMERouteRequestType requestType, VMERouteDestinationsOrder destinationsOrder, boolean accessible) {
        this.requestType = requestType;
        this.destinationsOrder = destinationsOrder;
        this.accessible = accessible;
    }

    public void setOrigin(Object origin) {
        this.origin = origin;
    }

    public void addDestination(Object destination) {
        destinations.add(destination);
    }

    public Object getOrigin() {
        return origin;
    }

    /**
     * Returns the live list, so changes made through it appear in the request.
     */
    public List<Object> getDestinations() {
        return destinations;
    }

    public boolean isAccessible() {
        return accessible;
    }

    public VMERouteRequestType getRequestType() {
        return requestType;
    }

    public VMERouteDestinationsOrder getDestinationsOrder() {
        return destinationsOrder;
    }
}
