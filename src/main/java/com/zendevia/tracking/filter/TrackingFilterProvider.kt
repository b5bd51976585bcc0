/*
 * Builds a ConfigBasedTrackingFilter by resolving its three dependencies from the module each time
 * it is invoked. The incoming parameters are ignored, and each lookup is given its own empty
 * ParametersHolder.
 */
package com.zendevia.tracking.filter

import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.tracking.filter.internal.ConfigBasedTrackingFilter

internal class TrackingFilterProvider(
    private val module: DiModule,
) : (ParametersHolder) -> TrackingFilter {

    override fun invoke(parameters: ParametersHolder): TrackingFilter {
        return ConfigBasedTrackingFilter(
            getTrackingLevel = module.provide(
                createKey("", Function0::class.java), ParametersHolder()
            ),
            environmentSettingsRepository = module.provide(
                createKey("", EnvironmentSettingsRepository::class.java), ParametersHolder()
            ),
            asteriskNotationFilterMatcher = module.provide(
                createKey("", AsteriskNotationFilterMatcher::class.java), ParametersHolder()
            ),
        )
    }

}
