/*
 * Side a sender's messages sit on; grouping requires equal alignment.
 */
package com.quavitro.conversation.ui.models

enum class SenderAlignment {
    LEFT,
    RIGHT
}
