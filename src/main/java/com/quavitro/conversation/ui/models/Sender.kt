/*
 * Message author with display data and the side its messages align to.
 */
package com.quavitro.conversation.ui.models

open class Sender(
    open val id: String,
    val displayName: String,
    val avatar: SenderAvatar?,
    val alignment: SenderAlignment
)
