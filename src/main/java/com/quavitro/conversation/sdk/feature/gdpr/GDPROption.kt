package com.quavitro.conversation.sdk.feature.gdpr

/**
 * Allows to enable and disable the features linked to the GDPR.
 */
sealed class GDPROption {

    /**
     * GDPR features are enabled.
     * @param option Defines the details, for example, which listener to use or if it should open
     * an URL.
     */
    class Enabled(val option: GDPREnabledOption) : GDPROption()
    /**
     * GDPR features are turned off, so no link behaviour is defined.
     */
    object Disabled : GDPROption()
}
