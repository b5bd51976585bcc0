package com.zendevia.player.common.videoPlayer

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import androidx.media3.common.MediaItem
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.player.common.Playable
import com.zendevia.player.player.Player

/** A video without controls, drawn from the player it is given: a feed item's muted preview. */
class LightVideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private val textureView = TextureView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    var player: Player? = null
        private set

    /** Draws the player's video here; [parentScopeId] is the scope of the feed the view is in. */
    fun init(parentScopeId: String, player: Player) {
        this.player = player
        player.exoPlayer.setVideoTextureView(textureView)
    }

    /** Loads the playable's video (a video's or ad's file, a livestream's replay) and plays it once ready if asked. */
    fun prepare(playable: Playable, playWhenReady: Boolean) {
        val exoPlayer = player?.exoPlayer ?: return
        val url = when (val element = playable.payload) {
            is Video -> element.fileUrl
            is BetweenVideoAd -> element.fileUrl
            is Livestream -> element.replay?.replayUrl
            is ShowroomLivestream -> element.replay?.replayUrl
            else -> null
        } ?: return
        if (playable.muted) exoPlayer.volume = 0f
        exoPlayer.setMediaItem(MediaItem.Builder().setMediaId(playable.id).setUri(url).build())
        exoPlayer.playWhenReady = playWhenReady
        exoPlayer.prepare()
    }
}
