package com.zendevia.livestream

import com.zendevia.di.module.DiModule

/** The livestream players the host app added: single-host and multi-host, by the bindings of their modules. */
class LivestreamPlayerFactory(private val modules: List<DiModule>) {
    fun isSingleHostSupported() = provides("SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER")

    fun isMultiHostSupported() = provides("MULTI_HOST_LIVESTREAM_PLAYER_QUALIFIER")

    private fun provides(qualifier: String) = modules.any { module -> module.factories.keys.any { it.qualifier == qualifier } }
}
