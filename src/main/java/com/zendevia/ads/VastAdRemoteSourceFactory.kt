/*
 * Builds the DefaultVastAdRemoteSource by pulling its HTTP client, logger, parsers, ad option and
 * redirect count from the DiModule when invoked; the passed parameters are ignored.
 */
package com.zendevia.ads

import com.zendevia.ads.internal.log.AdLogger
import com.zendevia.ads.internal.remote.DefaultVastAdRemoteSource
import com.zendevia.ads.internal.remote.VastAdRemoteSource
import com.zendevia.ads.internal.utils.AdSettingsParser
import com.zendevia.ads.internal.utils.xmlparser.XmlResponseParser
import com.zendevia.common.ad.AdOption
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.network.http.HttpClient

internal class VastAdRemoteSourceFactory(private val module: DiModule) :
    (ParametersHolder) -> VastAdRemoteSource {

    override fun invoke(paramsHolder: ParametersHolder): VastAdRemoteSource {
        // AdOption comes via provideOrNull and may be null. The redirect count key uses
        // Int::class.javaObjectType, the boxed java.lang.Integer class. Int::class.java would be
        // the primitive int class and would not match a key built from the boxed type.
        return DefaultVastAdRemoteSource(
            client = module.provide(createKey("", HttpClient::class.java), ParametersHolder()),
            logger = module.provide(createKey("", AdLogger::class.java), ParametersHolder()),
            settingsParser = module.provide(createKey("", AdSettingsParser::class.java), ParametersHolder()),
            option = module.provideOrNull(createKey("", AdOption::class.java), ParametersHolder()),
            redirectCount = module.provide(createKey("REDIRECT_COUNT_QUALIFIER", Int::class.javaObjectType), ParametersHolder()),
            xmlParser = module.provide(createKey("", XmlResponseParser::class.java), ParametersHolder()),
        )
    }
}
