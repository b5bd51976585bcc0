package com.zendevia.player.pager.livestreamplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Streamable
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.playerCommonFeatureScopedModule
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveFragment
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayFragment
import com.zendevia.player.pager.livestreamplayer.internal.trailer.LivestreamTrailerFragment

/**
 * A livestream's page of the player screen, under the player screen's scope: its scope holds the livestream (also as
 * the [Streamable] its live, replay and trailer scopes look up by its id), and it shows the page of its status, then the
 * next one as that page tells the status changed.
 */
class LivestreamPlayerFragment : ScopeAwareFragment() {
    val feedElementId: String get() = requireArguments().getString(FEED_ELEMENT_ID)!!

    override val scope: DiScope by lazy {
        val id = feedElementId
        DiScope().apply {
            module {
                singleProvide(FeedElement::class.java, "") { get<PlayerFeedElementRepository>().getFeedElement(id)!! }
                singleProvide(Streamable::class.java, id) { get<FeedElement>() as Streamable }
            }
            module(playerCommonFeatureScopedModule())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (childFragmentManager.findFragmentById(R.id.container) != null) return
        page((lazyInject<FeedElement>().value as Streamable).status)?.let { childFragmentManager.beginTransaction().replace(R.id.container, it).commitNow() }
    }

    /** Goes on to the page of the livestream's new [status], as its page tells: live once its host starts, the replay once it ended with one. */
    internal fun onStatusChanged(status: LivestreamStatus) {
        page(status)?.let { childFragmentManager.beginTransaction().replace(R.id.container, it).commit() }
    }

    /** The page of a livestream of this status: live, its replay or its trailer (none once it ended without a replay). */
    private fun page(status: LivestreamStatus): Fragment? = when (status) {
        LivestreamStatus.ACTIVE, LivestreamStatus.PAUSED -> LiveFragment()
        LivestreamStatus.REPLAY -> ReplayFragment.newInstance(requireArguments().getString(PARENT_SCOPE_ID)!!, feedElementId)
        LivestreamStatus.IDLE -> LivestreamTrailerFragment.newInstance(requireArguments().getString(PARENT_SCOPE_ID)!!, feedElementId)
        LivestreamStatus.COMPLETED -> null
    }

    companion object {
        const val FEED_ELEMENT_ID = "feedElementId"

        fun newInstance(parentScopeId: String, feedElementId: String) = LivestreamPlayerFragment().apply {
            arguments = bundleOf(PARENT_SCOPE_ID to parentScopeId, FEED_ELEMENT_ID to feedElementId)
        }
    }
}
