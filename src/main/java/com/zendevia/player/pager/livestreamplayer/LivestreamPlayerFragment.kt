package com.zendevia.player.pager.livestreamplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.zendevia.common.feed.Streamable
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayFragment
import com.zendevia.player.pager.livestreamplayer.internal.trailer.LivestreamTrailerFragment

/**
 * A livestream's page of the player screen (live, its replay or its trailer), under the player screen's scope. Its
 * arguments name the livestream ([FEED_ELEMENT_ID]); the livestream screens fill it.
 */
class LivestreamPlayerFragment : ScopeAwareFragment() {
    override val scope: DiScope = DiScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val (parentScopeId, id) = requireArguments().run { getString(PARENT_SCOPE_ID)!! to getString(FEED_ELEMENT_ID)!! }
        val page = when ((lazyInject<PlayerFeedElementRepository>().value.getFeedElement(id) as? Streamable)?.status) {
            LivestreamStatus.IDLE -> LivestreamTrailerFragment.newInstance(parentScopeId, id)
            LivestreamStatus.REPLAY -> ReplayFragment.newInstance(parentScopeId, id)
            else -> null
        }
        if (savedInstanceState == null && page != null) childFragmentManager.beginTransaction().replace(R.id.container, page).commit()
    }

    companion object {
        const val FEED_ELEMENT_ID = "feedElementId"

        fun newInstance(parentScopeId: String, feedElementId: String) = LivestreamPlayerFragment().apply {
            arguments = bundleOf(PARENT_SCOPE_ID to parentScopeId, FEED_ELEMENT_ID to feedElementId)
        }
    }
}
