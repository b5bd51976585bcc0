package com.zendevia.player.pager

import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.player.Player

/**
 * A page of the player screen that plays a video on the VOD player (a video's, or a livestream's trailer or replay): the
 * player plays while the page shows, and in picture-in-picture mode, and is let go with the page's view.
 */
abstract class VodPageFragment : ScopeAwareFragment() {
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
