/*
 * Provides the player's corner button, which shows a close, picture-in-picture or fullscreen icon
 * and forwards taps to CloseViewModel. Control runs from init: it binds DI to the view, wires the
 * click, optionally subscribes to a video or livestream observable, renders the view model's UI
 * state and collects its action flow. Player and livestream callbacks feed a playing flag back
 * into the view model. Actions coming out of the view model reach the host through the two
 * callback lambdas.
 */
package com.zendevia.player.common.widget.close

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.widget.WidgetImage
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.livestream.LivestreamState
import com.zendevia.livestream.LivestreamStateListener
import com.zendevia.livestream.LivestreamStateObservable
import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.common.R
import com.zendevia.player.common.databinding.FwPlayerCommonViewCloseBinding
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player
import com.zendevia.player.player.observable.PlayerPlaybackObservable
import com.zendevia.uikit.R as ImagesR
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class CloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent, StateListener, LivestreamStateListener {

    /**
     * Inflated with attachToParent set to true, so the layout's children are added directly to
     * this FrameLayout.
     */
    private val binding = FwPlayerCommonViewCloseBinding.inflate(LayoutInflater.from(context), this, true)

    override val scope: DiScope = closeFeatureScope
    override val view: View = this

    private val viewModel by lazyViewModel<CloseViewModel>()

    /**
     * Falls back to the library close drawable when no custom icon is given. mutate() gives this
     * drawable its own state, so the tint does not spread to other users of the same resource. The
     * tint is applied only when tintColor is non-null.
     */
    private fun getCloseIcon(customCloseIcon: WidgetImage?): Drawable? {
        val drawableRes = customCloseIcon?.drawableRes
            ?: ImagesR.drawable.fw__ic_close
        return ContextCompat.getDrawable(context, drawableRes)
            ?.mutate()
            ?.also { drawable ->
                customCloseIcon?.tintColor?.let { tintColor ->
                    drawable.setTint(tintColor)
                }
            }
    }

    /**
     * Resolves the icon the same way as getCloseIcon, but falls back to fw__ic_down.
     */
    private fun getPipIcon(customPipIcon: WidgetImage?): Drawable? {
        val drawableRes = customPipIcon?.drawableRes
            ?: ImagesR.drawable.fw__ic_down
        return ContextCompat.getDrawable(context, drawableRes)
            ?.mutate()
            ?.also { drawable ->
                customPipIcon?.tintColor?.let { tintColor ->
                    drawable.setTint(tintColor)
                }
            }
    }

    fun init(
        onCloseClickListener: () -> Unit = {},
        onFullscreenClickListener: () -> Unit = {},
        playbackSource: PlaybackSource?
    ) {
        // init must run once the view is attached under a lifecycle owner; otherwise
        // requireNotNull throws IllegalArgumentException with this message.
        val lifecycleOwner = requireNotNull(findViewTreeLifecycleOwner()) { "Cannot find LifecycleOwner" }
        bindDiToViewLifecycle()
        binding.imgClose.setOnClickListener {
            viewModel.onClicked()
        }
        // With a null source, no playing-state updates reach the view model.
        if (playbackSource != null) {
            subscribeToPlaybackSource(playbackSource)
        }
        // Renders the state once, as it stands when init runs.
        renderUiState(binding, viewModel.uiState)
        // The collection lives in the owner's lifecycleScope and is cancelled when that lifecycle
        // is destroyed.
        viewModel.uiActionFlow.onEach { uiAction ->
            when (uiAction) {
                CloseUiAction.NotifyClose -> {
                    onCloseClickListener.invoke()
                }
                CloseUiAction.ToggleFullScreen -> {
                    onFullscreenClickListener.invoke()
                }
            }
        }.launchIn(lifecycleOwner.lifecycleScope)
    }

    private fun renderUiState(
        binding: FwPlayerCommonViewCloseBinding,
        uiState: CloseUiState
    ) {
        // The checks apply in priority order. For example, with both isFullScreenVisible and
        // isPipVisible true, the fullscreen icon wins. With none true, the plain close drawable is
        // used with no custom icon or tint.
        if (uiState.isFullScreenVisible) {
            binding.imgClose.setImageResource(R.drawable.fw_player_common_fullscreen)
        } else if (uiState.isPipVisible) {
            binding.imgClose.setImageDrawable(getPipIcon(uiState.customPipIcon))
        } else if (uiState.isCloseVisible) {
            binding.imgClose.setImageDrawable(getCloseIcon(uiState.customCloseIcon))
        } else {
            binding.imgClose.setImageResource(ImagesR.drawable.fw__ic_close)
        }
    }

    private fun subscribeToPlaybackSource(playbackSource: PlaybackSource) {
        // PlaybackSource is not sealed, so this when statement needs no else branch, and any other
        // implementation subscribes to nothing.
        when (playbackSource) {
            is PlaybackSource.Video -> playbackSource.stateListener.addPlayerStateListener(this)
            is PlaybackSource.Livestream -> playbackSource.stateListener.addLivestreamStateListener(this)
        }
    }

    interface PlaybackSource {
        data class Video(val stateListener: PlayerPlaybackObservable) : PlaybackSource
        data class Livestream(val stateListener: LivestreamStateObservable) : PlaybackSource
    }

    override fun onPlayerEvent(state: PlayerState, playable: Playable, player: Player) {
        // Takes the player's own isPlaying flag instead of the event's state.
        viewModel.onPlayingStateChanged(isPlaying = player.isPlaying)
    }

    override fun onLivestreamEvent(state: LivestreamState, livestreamId: String) {
        // Only Streaming counts as playing; every other livestream state reports false.
        viewModel.onPlayingStateChanged(isPlaying = state is LivestreamState.Streaming)
    }
}
