/*
 * Builds an AdSettingsApi by resolving each of its five collaborators from the captured DiModule
 * when invoked, not when the factory is constructed.
 */
package com.zendevia.ads

import com.zendevia.ads.internal.remote.AdSettingsApi
import com.zendevia.ads.internal.utils.AdSettingsParser
import com.zendevia.authentication.Authenticator
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.network.http.HttpClient
import com.zendevia.utility.EnvironmentInfoProvider

internal class AdSettingsApiFactory(private val module: DiModule) :
    (ParametersHolder) -> AdSettingsApi {

    /**
     * The incoming paramsHolder is ignored. Each lookup passes a fresh empty ParametersHolder and
     * the empty qualifier, except the client id, a plain String told apart from other String
     * bindings by CLIENT_ID_QUALIFIER.
     */
    override fun invoke(paramsHolder: ParametersHolder): AdSettingsApi {
        return AdSettingsApi(
            authenticator = module.provide(createKey("", Authenticator::class.java), ParametersHolder()),
            httpClient = module.provide(createKey("", HttpClient::class.java), ParametersHolder()),
            clientId = module.provide(createKey("CLIENT_ID_QUALIFIER", String::class.java), ParametersHolder()),
            environmentInfoProvider = module.provide(createKey("", EnvironmentInfoProvider::class.java), ParametersHolder()),
            jsonParser = module.provide(createKey("", AdSettingsParser::class.java), ParametersHolder())
        )
    }
}
