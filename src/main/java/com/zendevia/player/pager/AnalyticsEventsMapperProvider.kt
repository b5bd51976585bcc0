/*
 * Builds an AnalyticsEventsMapper on demand by resolving its two dependencies from the given DI
 * module. The incoming parameters are ignored, and each lookup passes a fresh empty holder.
 */
package com.zendevia.player.pager

import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.analytics.AnalyticsEventsMapper

internal class AnalyticsEventsMapperProvider(private val module: DiModule) : (ParametersHolder) -> AnalyticsEventsMapper {
    override fun invoke(it: ParametersHolder): AnalyticsEventsMapper {
        val feedResourceInfoProvider: FeedResourceInfoProvider = module.provide(
            createKey("", FeedResourceInfoProvider::class.java),
            ParametersHolder()
        )
        // The qualifier must match the one used at registration, as in
        // DeepLinkPlayerActivityModuleInit, or no String binding is found.
        val embedInstanceId: String = module.provide(
            createKey("embedInstanceId", String::class.java),
            ParametersHolder()
        )
        return AnalyticsEventsMapper(feedResourceInfoProvider, embedInstanceId)
    }
}
