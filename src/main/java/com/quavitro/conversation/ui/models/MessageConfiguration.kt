/*
 * Set of colours for a message; only this module can construct one.
 */
package com.quavitro.conversation.ui.models

class MessageConfiguration internal constructor(
    val backgroundColor: Int? = null,
    val textColor: Int,
    val strokeColor: Int? = null
)
