package com.quavitro.conversation.ui.utils

/** A position in a thread view. */
enum class Position {
    /**
     * ALONE has no neighbours, so computeRadius gives it four large corners.
     */
    ALONE,
    START,
    MIDDLE,
    END,
}
