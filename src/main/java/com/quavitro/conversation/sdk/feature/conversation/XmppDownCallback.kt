/*
 * Fragment callback action that fails a chatbox send with a RuntimeException saying the XMPP
 * connection is down.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal object XmppDownCallback : (ChatboxFragmentCallback) -> Unit {

    override fun invoke(callback: ChatboxFragmentCallback) {
        callback.onSendFailed(RuntimeException("XMPP Connection is down"))
    }
}
