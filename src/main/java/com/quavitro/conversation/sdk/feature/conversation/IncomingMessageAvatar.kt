/*
 * An avatar for incoming messages, given either as a URL or as a Drawable. toSenderAvatar maps
 * each case onto the matching SenderAvatar type used by the UI models.
 */
package com.quavitro.conversation.sdk.feature.conversation

import android.graphics.drawable.Drawable
import com.quavitro.conversation.ui.models.SenderAvatar
import java.net.URL

sealed class IncomingMessageAvatar {
    class Url(val value: URL) : IncomingMessageAvatar()
    class Image(val value: Drawable) : IncomingMessageAvatar()

    internal fun toSenderAvatar() = when (this) {
        is Url -> SenderAvatar.Url(this.value)
        is Image -> SenderAvatar.Image(this.value)
    }
}
