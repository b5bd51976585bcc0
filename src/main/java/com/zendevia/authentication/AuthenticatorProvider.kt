/*
 * Builds an Authenticator for the DI module. Each invoke resolves a TokenRepository from the
 * module with a fresh empty ParametersHolder and wraps it in AuthenticatorImpl.
 */
package com.zendevia.authentication

import com.zendevia.authentication.internal.AuthenticatorImpl
import com.zendevia.authentication.internal.repo.TokenRepository
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class AuthenticatorProvider(
    private val module: DiModule
) : (ParametersHolder) -> Authenticator {
    override fun invoke(parameters: ParametersHolder): Authenticator {
        // Each call creates a new instance, so each Authenticator gets its own mutex.
        return AuthenticatorImpl(
            tokenRepository = module.provide(
                key = createKey<TokenRepository>(),
                parametersHolder = ParametersHolder(),
            ),
        )
    }
}
