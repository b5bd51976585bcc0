package com.quavitro.conversation.sdk.feature.targeting

/**
 * Chooses what registerUserNavigation does with the active rule; only code in this module can
 * construct ActivateNewRule.
 */
sealed class NavigationOption {

    /**
     *  If there is an active targeting rule, you will keep it.
     */
    object KeepActiveRule : NavigationOption()

    /**
     *  If there is an active targeting rule, you will clear it.
     */
    object ClearActiveRule : NavigationOption()

    /**
     *  Register a new targeting rule.
     */
    class ActivateNewRule internal constructor(
        internal val targetingRule: TargetingRule
    ) : NavigationOption()
}
