package com.quavitro.conversation.sdk.feature.gdpr

/**
 * Provide a callback for the GDPR "more information" link.
 */
fun interface GDPRListener {

    /**
     * Callback to perform an action when the "more information" link is tapped.
     */
    fun didTapMoreInformation()
}
