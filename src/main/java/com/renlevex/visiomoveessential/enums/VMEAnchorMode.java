package com.renlevex.visiomoveessential.enums;

/** Where an overlay view is pinned to its position. */
public enum VMEAnchorMode {
    CENTER,
    BOTTOM_CENTER,
    CENTER_LEFT,
    CENTER_RIGHT
}
