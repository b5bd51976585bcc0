/*
 * Three constants naming a floor change: none, upward or downward.
 */
package com.renlevex.visiomoveessential.enums;

public enum VMEFloorTransitionType {
    NONE,
    UP,
    DOWN
}
