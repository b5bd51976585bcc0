/*
 * Receives changes in whether the active targeting rule is available.
 */
package com.quavitro.conversation.sdk.feature.targeting

interface TargetingListener {

    fun onActiveTargetingRuleAvailabilityUpdated(isActiveTargetingRuleAvailable: Boolean)
}
