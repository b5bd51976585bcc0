package com.zendevia.player.common.videoPlayer

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import com.zendevia.player.common.Playable
import com.zendevia.player.player.Player

/** A video without controls, drawn from the player it is given: a feed item's muted preview. */
open class LightVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    protected val textureView = TextureView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    var player: Player? = null
        private set

    /** Draws the player's video here; [parentScopeId] is the scope of the feed the view is in. */
    open fun init(parentScopeId: String, player: Player) {
        this.player = player
        player.exoPlayer.setVideoTextureView(textureView)
    }

    /** Loads the playable's video and plays it once ready if asked. */
    fun prepare(playable: Playable, playWhenReady: Boolean) {
        player?.prepare(playable, playWhenReady)
    }
}
