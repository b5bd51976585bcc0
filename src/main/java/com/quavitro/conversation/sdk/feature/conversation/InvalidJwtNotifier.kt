/*
 * A stateless object that fails any chatbox callback's load with an InvalidJwtException.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

private object InvalidJwtNotifier : (ChatboxFragmentCallback) -> Unit {
    override fun invoke(callback: ChatboxFragmentCallback) {
        // Each invocation creates a new exception instance.
        callback.onLoadFailed(QuaviTroSDK.InvalidJwtException())
    }
}
