package com.zendevia.player.pager.livestreamplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.scope.DiScope

/**
 * A livestream's page of the player screen (live, its replay or its trailer), under the player screen's scope. Its
 * arguments name the livestream ([FEED_ELEMENT_ID]); the livestream screens fill it.
 */
class LivestreamPlayerFragment : ScopeAwareFragment() {
    override val scope: DiScope = DiScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        const val FEED_ELEMENT_ID = "feedElementId"

        fun newInstance(parentScopeId: String, feedElementId: String) = LivestreamPlayerFragment().apply {
            arguments = bundleOf(PARENT_SCOPE_ID to parentScopeId, FEED_ELEMENT_ID to feedElementId)
        }
    }
}
