/*
 * Five maneuver kinds, from START through STRAIGHT, GO_UP and GO_DOWN to END.
 */
package com.renlevex.visiomoveessential.enums;

public enum VMEManeuverType {
    START,
    STRAIGHT,
    GO_UP,
    GO_DOWN,
    END
}
