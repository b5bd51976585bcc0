package com.telverio.androidsdk.internal.ui.feed.content

/**
 * Default no-op listener for ContentPlayerController.onMuteListener.
 */
internal object DefaultMuteListener : (Boolean) -> Unit {
    /**
     * Ignores the state; keeps onMuteListener non-null so the mute setter can call it without a
     * check.
     */
    override fun invoke(isMuted: Boolean) {}
}
