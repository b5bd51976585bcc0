package com.zendevia.viewoptions

/** The logo the player shows over the video, if any. */
sealed class LogoConfig {
    abstract val showLogo: Boolean

    object NoLogo : LogoConfig() {
        override val showLogo = false
    }

    sealed class Logo : LogoConfig() {
        override val showLogo = true

        data class CreatorLogo(val encodedId: String, val isClickable: Boolean) : Logo()

        data class AggregatorLogo(val encodedId: String, val isClickable: Boolean) : Logo()
    }
}
