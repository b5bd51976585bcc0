/*
 * DI factory that builds an AnalyticsEventsMapper from two dependencies resolved from the module
 * at call time: the feed resource info provider and the String keyed by "embedInstanceId". The
 * incoming parameters are not forwarded, and each lookup gets its own empty ParametersHolder.
 */
package com.zendevia.storyblock.internal

import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.analytics.AnalyticsEventsMapper

internal class AnalyticsEventsMapperFactory(private val module: DiModule) :
    (ParametersHolder) -> AnalyticsEventsMapper {

    override fun invoke(parametersHolder: ParametersHolder): AnalyticsEventsMapper {
        val feedResourceInfoProvider = module.provide<FeedResourceInfoProvider>(
            createKey(),
            ParametersHolder()
        )
        val embedInstanceId = module.provide<String>(
            createKey("embedInstanceId"),
            ParametersHolder()
        )
        return AnalyticsEventsMapper(feedResourceInfoProvider, embedInstanceId)
    }
}
