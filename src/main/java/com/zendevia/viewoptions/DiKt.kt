package com.zendevia.viewoptions

import com.zendevia.common.PlayerMode
import com.zendevia.common.ad.AdBadgeOption
import com.zendevia.common.ad.AdOption
import com.zendevia.common.cta.CtaDelay
import com.zendevia.common.cta.CtaStyle
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.player.LivestreamCountDownOption
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

// Every provider reads the ViewOptions already bound in the scope and exposes one of its parts,
// falling back to the option defaults where the value is not set.
internal val viewOptionsScopedModule: (DiModule) -> Unit = { module ->
    module.singleProvide(PlayerMode::class.java, "") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption.playerMode ?: PlayerOption.DEFAULT_PLAYER_MODE
    }
    module.singleProvide(AdBadgeOption::class.java, "") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions).adBadgeOption
    }
    module.singleProvide(FeedResource::class.java, "") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .baseOption.feedResource
    }
    module.singleProvide(Boolean::class.javaObjectType, "ENABLE_PIP_MODE_QUALIFIER") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption.enablePipMode ?: true
    }
    module.singleProvide(Boolean::class.javaObjectType, "SHARE_BUTTON_VISIBILITY_QUALIFIER") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption.showShareButton ?: true
    }
    module.singleProvide(Boolean::class.javaObjectType, "SHOW_FIREWORK_LOGO_QUALIFIER") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption.showFireworkLogo ?: true
    }
    module.singleProvide(Boolean::class.javaObjectType, "AUTO_PLAY_ON_COMPLETE_QUALIFIER") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption.autoPlayOnComplete ?: true
    }
    module.singleProvide(Boolean::class.javaObjectType, "MUTE_BUTTON_VISIBILITY_QUALIFIER") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption.showMuteButton ?: true
    }
    module.singleProvide(Boolean::class.javaObjectType, "PLAY_PAUSE_BUTTON_VISIBILITY_QUALIFIER") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption.showPlayPauseButtonInReplay ?: true
    }
    module.singleProvide(Boolean::class.javaObjectType, "SDK_HANDLE_CTA_BUTTON_CLICK_QUALIFIER") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption.sdkHandleCtaButtonClick ?: true
    }
    module.singleProvide(LogoConfig::class.java, "") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption.logoConfig ?: PlayerOption.DEFAULT_LOGO_CONFIG
    }
    module.singleProvide(PlayerUiOption::class.java, "") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption.playerUiOption ?: PlayerOption.DEFAULT_PLAYER_UI_OPTION
    }
    module.singleProvide(LivestreamCountDownOption::class.java, "") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption.livestreamCountDownOption
            ?: PlayerOption.DEFAULT_LIVESTREAM_COUNT_DOWN_OPTION
    }
    module.singleProvide(PlayerOption::class.java, "") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions).playerOption
    }
    module.singleProvide(PlayerMode::class.java, "") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption.playerMode ?: PlayerOption.DEFAULT_PLAYER_MODE
    }
    module.singleProvide(String::class.java, "SHARE_BASE_URL_QUALIFIER") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .playerOption.shareBaseUrl ?: ""
    }
    module.singleProvide(CtaDelay::class.java, "CTA_DELAY_QUALIFIER") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .ctaOption.ctaDelay ?: CtaDelay(3f, CtaOption.DEFAULT_CTA_DELAY_UNIT_TYPE)
    }
    module.singleProvide(CtaStyle::class.java, "CTA_STYLE_QUALIFIER") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .ctaOption.ctaStyle
    }
    module.singleProvide(CtaDelay::class.java, "CTA_HIGHLIGHT_DELAY_QUALIFIER") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .ctaOption.ctaHighlightDelay ?: CtaDelay(2f, CtaOption.DEFAULT_CTA_DELAY_UNIT_TYPE)
    }
    module.singleProvide(CtaOption.CtaMode::class.java, "") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .ctaOption.ctaMode ?: CtaOption.DEFAULT_CTA_MODE
    }
    module.singleProvide(AdOption::class.java, "") {
        (module.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions).adOption
    }
}
