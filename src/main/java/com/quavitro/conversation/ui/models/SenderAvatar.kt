/*
 * Avatar source for a sender, given as a URL, a drawable or none, with an optional presence flag
 * and channel icon; NoAvatar leaves both null.
 */
package com.quavitro.conversation.ui.models

import android.graphics.drawable.Drawable
import java.net.URL

sealed class SenderAvatar(
    val isPresent: Boolean?,
    val channelIcon: Drawable?
) {

    class Url(
        val value: URL,
        isPresent: Boolean? = null,
        channelIcon: Drawable? = null
    ) : SenderAvatar(isPresent, channelIcon)

    class Image(
        val value: Drawable,
        isPresent: Boolean? = null,
        channelIcon: Drawable? = null
    ) : SenderAvatar(isPresent, channelIcon)

    object NoAvatar : SenderAvatar(null, null)
}
