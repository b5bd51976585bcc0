/*
 * Supplies the token validator for the DI module. Each invoke returns a new TokenExpiryValidator
 * whose AuthLogger is resolved from the module with an empty ParametersHolder, so the caller's
 * parameters are not passed on.
 */
package com.zendevia.authentication

import com.zendevia.authentication.internal.log.AuthLogger
import com.zendevia.authentication.internal.validator.TokenExpiryValidator
import com.zendevia.authentication.internal.validator.TokenValidator
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class TokenValidatorProvider(
    private val module: DiModule
) : (ParametersHolder) -> TokenValidator {
    override fun invoke(parameters: ParametersHolder): TokenValidator {
        return TokenExpiryValidator(
            logger = module.provide(
                key = createKey<AuthLogger>(),
                parametersHolder = ParametersHolder()
            ),
        )
    }
}
