package com.zendevia.player.common.widget.playpause

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.zendevia.common.widget.WidgetImage
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.R
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.controller.PlayerPlaybackController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A control that drives a player's playback. */
interface PlayPauseController {
    fun init(playbackController: PlayerPlaybackController)
}

/** The play button's face: pause while the player plays, play while it is paused, with the host app's icons. */
class PlayButtonViewModel(
    isPlaying: Boolean,
    private val playIconResourceId: WidgetImage?,
    private val pauseIconResourceId: WidgetImage?,
) : ViewModel() {
    private val playing = MutableStateFlow(isPlaying)

    val isPlaying: StateFlow<Boolean> = playing

    /** The icon to show: the host app's, or the SDK's own. */
    val icon get() = if (playing.value) pauseIconResourceId?.drawableRes ?: R.drawable.fw_player_common__ic_pause
    else playIconResourceId?.drawableRes ?: R.drawable.fw_player_common__ic_play

    val tint get() = (if (playing.value) pauseIconResourceId else playIconResourceId)?.tintColor

    fun onPlayingStateChanged(isPlaying: Boolean) {
        playing.value = isPlaying
    }
}

/** The video player's play button: a tap plays or pauses the player, and its icon and TalkBack label follow it. */
class PlayButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs), ViewScopeComponent, StateListener, PlayPauseController {
    override val scope: DiScope = EmptyScope()
    override val view: View = this

    private val viewModel by lazyViewModel<PlayButtonViewModel>()

    override fun init(playbackController: PlayerPlaybackController) {
        bindDiToViewLifecycle()
        playbackController.addPlayerStateListener(this)
        setOnClickListener { playbackController.playPause() }
        render()
    }

    override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
        viewModel.onPlayingStateChanged(player.isPlaying)
        render()
    }

    private fun render() {
        val playing = viewModel.isPlaying.value
        setImageDrawable(ContextCompat.getDrawable(context, viewModel.icon)?.mutate()?.also { d -> viewModel.tint?.let(d::setTint) })
        contentDescription = context.getString(
            if (playing) R.string.fw_player_common__talkback_playback_pause_btn else R.string.fw_player_common__talkback_playback_play_btn,
        )
    }
}
