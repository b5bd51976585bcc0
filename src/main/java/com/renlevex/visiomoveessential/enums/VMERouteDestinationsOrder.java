/*
 * Three orders for route destinations: OPTIMAL, IN_ORDER and CLOSEST.
 */
package com.renlevex.visiomoveessential.enums;

public enum VMERouteDestinationsOrder {
    OPTIMAL,
    IN_ORDER,
    CLOSEST
}
