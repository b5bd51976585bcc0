/*
 * Registers the ads service's bindings on a DiModule, all under the empty qualifier: six through
 * singleProvide and one through factoryProvide. Most factories capture the module to look up their
 * own dependencies; the logger and XML parser factories take none.
 */
package com.zendevia.ads

import com.zendevia.ads.internal.log.AdLogger
import com.zendevia.ads.internal.remote.AdSettingsApi
import com.zendevia.ads.internal.remote.VastAdRemoteSource
import com.zendevia.ads.internal.utils.AdSettingsParser
import com.zendevia.ads.internal.utils.xmlparser.XmlResponseParser
import com.zendevia.di.module.DiModule

internal object AdsServiceScopedModuleInitializer : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        module.singleProvide(AdLogger::class.java, "", AdLoggerFactory)
        module.singleProvide(AdSettingsApi::class.java, "", AdSettingsApiFactory(module))
        module.singleProvide(
            AdSettingsParser::class.java,
            "",
            AdSettingsParserFactory(module)
        )
        // Registered with factoryProvide; the parser is an object, so each resolution gets the
        // same one.
        module.factoryProvide(XmlResponseParser::class.java, "", XmlResponseParserFactory)
        module.singleProvide(VastAdRemoteSource::class.java, "", VastAdRemoteSourceFactory(module))
        module.singleProvide(AdsRepository::class.java, "", AdsRepositoryFactory(module))

        // Its factory needs the AdSettingsApi bound above, plus channel and playlist id Strings
        // that this initializer does not bind.
        module.singleProvide(AdSettingsRepository::class.java, "", AdSettingsRepositoryFactory(module))
    }
}
