/*
 * Builds the option-menu sheet view model when a ViewModelProvider asks for one. Per-screen
 * values, the feed element and the embed instance id, come from the parameters holder given at
 * construction. Shared services, flags and configuration are resolved from the DI module, each
 * lookup with a fresh empty ParametersHolder. Caption visibility is read from the provided
 * PlayerUiOption rather than resolved separately. A missing holder value stops creation with an
 * error.
 */
package com.zendevia.player.pager.optionmenu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.share.ShareCurrentContentUseCase
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.pager.optionmenu.internal.OptionMenuSheetViewModel
import com.zendevia.viewoptions.LogoConfig

/**
 * Factory to create an [OptionMenuSheetViewModel] with all required dependencies
 */
internal class OptionMenuSheetViewModelFactory(
    private val paramsHolder: ParametersHolder,
    private val module: DiModule
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val playerUiOption: PlayerUiOption =
            module.provide(createKey<PlayerUiOption>(), ParametersHolder())
        // Fails with IllegalStateException when the holder has no FeedElement, so the factory must
        // be built with one.
        val feedElement = paramsHolder.getOrNull<FeedElement>()
            ?: error("No value found for type ${FeedElement::class.java}")
        // Both Boolean flags share one type, so they are told apart only by their qualifier
        // strings.
        val showFireworkLogo: Boolean = module.provide(
            createKey<Boolean>("SHOW_FIREWORK_LOGO_QUALIFIER"),
            ParametersHolder()
        )
        val shareButtonVisibility: Boolean = module.provide(
            createKey<Boolean>("SHARE_BUTTON_VISIBILITY_QUALIFIER"),
            ParametersHolder()
        )
        val showCaptions = playerUiOption.videoDetailsOption.showCaption
        val logoConfig: LogoConfig = module.provide(createKey(), ParametersHolder())
        // Looked up by type alone; a holder without a String throws here.
        val embedInstanceId: String = paramsHolder.getOrNull()
            ?: error("No value found for type ${String::class.java}")
        val shareCurrentContentUseCase: ShareCurrentContentUseCase = module.provide(
            createKey(), ParametersHolder()
        )
        val playerOrchestrator: PlayerOrchestrator = module.provide(createKey(), ParametersHolder())
        val subtitleHelper: SubtitleHelper = module.provide(createKey(), ParametersHolder())
        val pipObservable: PipObservable = module.provide(createKey(), ParametersHolder())
        // This view model is returned whatever modelClass asks for, cast to T under the suppressed
        // unchecked warning.
        return OptionMenuSheetViewModel(
            feedElement = feedElement,
            showFireworkLogo = showFireworkLogo,
            shareButtonVisibility = shareButtonVisibility,
            showCaptions = showCaptions,
            logoConfig = logoConfig,
            embedInstanceId = embedInstanceId,
            shareCurrentContentUseCase = shareCurrentContentUseCase,
            playerOrchestrator = playerOrchestrator,
            subtitleHelper = subtitleHelper,
            pipObservable = pipObservable,
        ) as T
    }
}
