/*
 * Three tracking modes, NONE, CUSTOM and FOLLOW, as plain constants.
 */
package com.renlevex.visiomoveessential.enums;

public enum VMELocationTrackingMode {
    NONE,
    CUSTOM,
    FOLLOW
}
