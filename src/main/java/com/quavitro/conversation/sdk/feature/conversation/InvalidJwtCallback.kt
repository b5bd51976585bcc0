/*
 * Fragment callback action that reports a load failure carrying a fresh
 * QuaviTroSDK.InvalidJwtException to the given chatbox callback.
 */
package com.quavitro.conversation.sdk.feature.conversation

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxFragmentCallback

internal object InvalidJwtCallback : (ChatboxFragmentCallback) -> Unit {

    override fun invoke(callback: ChatboxFragmentCallback) {
        callback.onLoadFailed(QuaviTroSDK.InvalidJwtException())
    }
}
