package com.zendevia.player.pager.livestreamplayer.internal

import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.player.Player

/**
 * A livestream's page that plays a video on the VOD player (its trailer, or its replay): the player plays while the page
 * shows, and in picture-in-picture mode, and is let go with the page's view.
 */
internal abstract class LivestreamVodPageFragment : ScopeAwareFragment() {
    protected val orchestrator by lazyInject<PlayerOrchestrator>()
    protected var player: Player? = null

    override fun onResume() {
        super.onResume()
        val player = player ?: return
        orchestrator.setCurrent(player.id)
        player.play()
    }

    override fun onPause() {
        super.onPause()
        if (!requireActivity().isInPictureInPictureMode) player?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player?.let { orchestrator.release(it.id) }
        player = null
    }

    companion object {
        const val FEED_ELEMENT_ID = "feedElementId"
    }
}
