package com.quavitro.conversation.sdk.feature.targeting

/**
 * Interface to manage targeting rules.
 */
interface TargetingController {
    /**
     *  Activates the given targeting rule.
     *
     *  @param targetingRule a [TargetingRule].
     */
    fun activateTargetingRule(targetingRule: TargetingRule)

    /**
     * Check if an active targeting rule is available.
     * @return true if an active targeting rule is available, false otherwise.
     */
    fun isActiveTargetingRuleAvailable(): Boolean

    /**
     * Get the current active targeting rule.
     *
     * @return the active targeting rule, or `null` if no active targeting rule is available.
     */
    fun activeTargetingRule(): TargetingRule?

    /**
     * Preference language of a user.
     */
    var language: LanguageOption

    /**
     * Opt-in to targeting events.
     */
    var listeners: MutableList<TargetingListener>

    /**
     * Registers a user navigation.
     * Use this method to apply a new targeting rule or to keep or clear the current one.
     *
     * @param navigationOption the [NavigationOption] you want to use.
     */
    fun registerUserNavigation(navigationOption: NavigationOption)
}
