/*
 * Decides which menu rows an item gets and carries out each choice: sharing goes to the share use
 * case, captions to the subtitle helper. Showing the menu pauses the player. Dismissing it resumes
 * playback unless picture-in-picture is active.
 */
package com.zendevia.player.pager.optionmenu.internal

import androidx.lifecycle.ViewModel
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.share.ShareCurrentContentUseCase
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.viewoptions.LogoConfig

/** The option menu of an item: share its link, turn its captions on or off. The player pauses while it shows. */
class OptionMenuSheetViewModel(
    val feedElement: FeedElement,
    val showFireworkLogo: Boolean,
    shareButtonVisibility: Boolean,
    showCaptions: Boolean?,
    val logoConfig: LogoConfig,
    val embedInstanceId: String,
    private val shareCurrentContentUseCase: ShareCurrentContentUseCase,
    private val playerOrchestrator: PlayerOrchestrator,
    private val subtitleHelper: SubtitleHelper,
    private val pipObservable: PipObservable,
) : ViewModel() {
    enum class Item { SHARE, CAPTIONS }

    /**
     * Share needs shareButtonVisibility. Captions need showCaptions to be null or true and the
     * element to have subtitles. With neither, the list is empty and the sheet has no rows.
     */
    val items: List<Item> = listOfNotNull(
        Item.SHARE.takeIf { shareButtonVisibility },
        Item.CAPTIONS.takeIf { showCaptions != false && hasSubtitles() },
    )

    val areCaptionsOn get() = subtitleHelper.isEnabled.value

    fun onShown() {
        playerOrchestrator.pause()
    }

    fun onDismissed() {
        // Resumes only outside picture-in-picture. In picture-in-picture, the player is left as it
        // is.
        if (!pipObservable.isInPipModeStateFlow.value) playerOrchestrator.resume()
    }

    fun onItemClicked(item: Item) = when (item) {
        Item.SHARE -> shareCurrentContentUseCase()
        Item.CAPTIONS -> subtitleHelper.toggle()
    }

    /**
     * Only videos, livestreams and showroom livestreams can have subtitles. Any other element gets
     * no captions row.
     */
    private fun hasSubtitles() = when (val element = feedElement) {
        is Video -> element.subtitles.isNotEmpty()
        is Livestream -> element.subtitles.isNotEmpty()
        is ShowroomLivestream -> element.subtitles.isNotEmpty()
        else -> false
    }
}
