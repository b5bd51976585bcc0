/*
 * Factories the ads DI module calls to build its objects. Each factory ignores the holder it is
 * given and resolves its own dependencies from the module, using empty-qualifier keys and a fresh
 * ParametersHolder. Those bindings must therefore exist in the module by the time a factory is
 * invoked.
 */
package com.zendevia.ads

import com.zendevia.ads.internal.DefaultAdsRepository
import com.zendevia.ads.internal.log.AdLogger
import com.zendevia.ads.internal.remote.VastAdRemoteSource
import com.zendevia.ads.internal.utils.AdSettingsParser
import com.zendevia.common.ad.AdOption
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.google.gson.Gson

/**
 * A new logger is built on every call.
 */
internal object AdLoggerFactory : (ParametersHolder) -> AdLogger {
    override fun invoke(paramsHolder: ParametersHolder) = AdLogger()
}

internal class AdsRepositoryFactory(private val module: DiModule) : (ParametersHolder) -> AdsRepository {
    /**
     * Dependencies are resolved on each invoke, not when the factory is created.
     */
    override fun invoke(paramsHolder: ParametersHolder): AdsRepository = DefaultAdsRepository(
        adDownloader = module.provide(createKey("", VastAdRemoteSource::class.java), ParametersHolder()),
        logger = module.provide(createKey("", AdLogger::class.java), ParametersHolder()),
        adSettingsRepository = module.provide(createKey("", AdSettingsRepository::class.java), ParametersHolder()),
    )
}

internal class AdSettingsParserFactory(private val module: DiModule) : (ParametersHolder) -> AdSettingsParser {
    override fun invoke(paramsHolder: ParametersHolder) = AdSettingsParser(
        gson = module.provide(createKey("", Gson::class.java), ParametersHolder()),
        adOption = module.provideOrNull(createKey("", AdOption::class.java), ParametersHolder()),
        logger = module.provide(createKey("", AdLogger::class.java), ParametersHolder()),
    )
}
