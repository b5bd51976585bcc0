/*
 * Two route criteria a request can ask for: FASTEST or SHORTEST.
 */
package com.renlevex.visiomoveessential.enums;

public enum VMERouteRequestType {
    FASTEST,
    SHORTEST
}
