package com.zendevia.datatracking.internal.commerce

import com.zendevia.environmentsettings.CommerceTrackingConfig

/** How purchases are attributed: engagement and traffic source expiry and lists, from the environment settings. */
internal interface CommerceSettingsRepository {
    suspend fun getCommerceTrackingConfig(): CommerceTrackingConfig
}
