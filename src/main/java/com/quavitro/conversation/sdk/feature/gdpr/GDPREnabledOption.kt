package com.quavitro.conversation.sdk.feature.gdpr

import java.net.URI

/**
 * Allows to define, in case the GDPR is activated, the behaviour of the "more information" link.
 */
sealed class GDPREnabledOption {

    /**
     * Callback to perform an action when the "more information" link is tapped.
     * @param listener The listener to be called back.
     */
    class Listener(val listener: GDPRListener) : GDPREnabledOption()

    /**
     * Legal information address used for the "more information" link.
     * @param legalInformationURI URI of the legal information.
     */
    class LegalUrl(val legalInformationURI: URI) : GDPREnabledOption()
}
