/*
 * Enumerates the two horizontal alignments, left and right.
 */
package com.quavitro.conversation.ui.utils

enum class Alignment {
    LEFT,
    RIGHT
}
