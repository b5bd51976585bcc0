/*
 * Three view modes, FLOOR, GLOBAL and UNKNOWN, as plain constants.
 */
package com.renlevex.visiomoveessential.enums;

public enum VMEViewMode {
    FLOOR,
    GLOBAL,
    UNKNOWN
}
