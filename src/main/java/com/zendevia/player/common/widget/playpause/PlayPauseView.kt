/*
 * Shows a play/pause button whose icon and accessibility label follow the player. init reads the
 * injected visibility flag, registers this view as a state listener on the given playback
 * controller and sends clicks to playPause(). Each later player event redraws the button from
 * player.isPlaying.
 */
package com.zendevia.player.common.widget.playpause

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.functions.lazyInject
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.R
import com.zendevia.player.common.databinding.FwPlayerCommonViewPlayPauseBinding
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.controller.PlayerPlaybackController

internal class PlayPauseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), StateListener, PlayPauseController, ViewScopeComponent {

    override val view: View = this
    override val scope: DiScope = EmptyScope()

    private val binding = FwPlayerCommonViewPlayPauseBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Injected under a string qualifier and first read in init, after bindDiToViewLifecycle has
     * been called.
     */
    private val isPlayPauseButtonVisible: Boolean by lazyInject(qualifier = "PLAY_PAUSE_BUTTON_VISIBILITY_QUALIFIER")

    /**
     * Clicks anywhere on the frame, not only on the inner button, toggle playback, and the
     * controller reports the new state back through onPlayerEvent.
     */
    private fun setPlaybackController(playbackController: PlayerPlaybackController) {
        playbackController.addPlayerStateListener(this)
        setOnClickListener {
            playbackController.playPause()
        }
    }

    /**
     * Only player.isPlaying is used; state and playable are ignored. While playing, the button
     * offers pause with the pause icon and label, and otherwise it offers play.
     */
    override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
        val drawableRes: Int
        if (player.isPlaying) {
            binding.btnPlayPause.contentDescription = context.getString(R.string.fw_player_common__talkback_playback_pause_btn)
            drawableRes = R.drawable.fw_player_common__ic_pause
        } else {
            binding.btnPlayPause.contentDescription = context.getString(R.string.fw_player_common__talkback_playback_play_btn)
            drawableRes = R.drawable.fw_player_common__ic_play
        }
        binding.btnPlayPause.setImageResource(drawableRes)
    }

    /**
     * Binds DI to the view lifecycle, hides the view when the injected flag is false, then wires
     * the controller.
     */
    override fun init(playbackController: PlayerPlaybackController) {
        bindDiToViewLifecycle()
        isVisible = isPlayPauseButtonVisible
        setPlaybackController(playbackController)
    }
}
