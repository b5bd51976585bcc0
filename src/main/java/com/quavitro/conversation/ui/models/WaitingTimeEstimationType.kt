/*
 * Enumerates four kinds of waiting-time estimate, with an empty companion object.
 */
package com.quavitro.conversation.ui.models

enum class WaitingTimeEstimationType {
    DATE,
    DELAY,
    EXCEEDED,
    NOT_DETERMINED;

    companion object {}
}
