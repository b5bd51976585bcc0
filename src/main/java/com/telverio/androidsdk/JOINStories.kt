package com.telverio.androidsdk

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.telverio.androidsdk.internal.JOINGraph
import com.telverio.androidsdk.internal.ui.feed.FeedPlayer
import com.telverio.androidsdk.internal.ui.getActivity

object JOINStories {

    const val tag = "TelveRio"
    /**
     * Set only by initPlayer; a standalone player from startPlayer is found in its activity by tag.
     */
    private lateinit var player: FeedPlayer

    fun init(context: Context, joinTeamId: String) {
        JOINGraph.provide(context, joinTeamId)
    }

    /**
     * Create a standalone player and load the specified feed.
     */
    fun startPlayer(context: Context,
                    alias: String,
                    customParameters: Map<String, String> = emptyMap(),
                    configuration: PlayerConfiguration = PlayerConfiguration(),
                    listener: JOINStoriesListener? = null,
                    analyticsListener: JOINStoriesAnalyticsListener? = null) {
        // Without a hosting activity there is no content view to attach to, so nothing happens.
        val activity = context.getActivity() ?: return

        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)

        // A standalone player already attached to this activity blocks a second one, so the call
        // is ignored.
        if (rootView.findViewWithTag<View>("join_player_standalone_tag") != null) return

        val player = FeedPlayer(context = activity).apply {
            id = View.generateViewId()
            tag = "join_player_standalone_tag"
            triggerListener = null
            feedConfiguration = configuration
            joinListener = listener
            joinAnalyticsListener = analyticsListener
            visibility = View.INVISIBLE
        }

        // Dispose old view
        if (!player.isAttachedToWindow) (player.parent as? ViewGroup)?.removeView(this.player)

        rootView.addView(player)
        player.startStandalonePlayer(alias, customParameters)
    }

    /** Close currently open feed */
    fun dismissPlayer(context: Context) {
        // A standalone player in the context's activity is closed first; otherwise the player from
        // initPlayer, only for the context it was created with.
        context.getActivity()?.findViewById<ViewGroup>(android.R.id.content)
            ?.findViewWithTag<FeedPlayer>("join_player_standalone_tag")?.let { it.closeFeed(); return }
        if (!::player.isInitialized || player.context != context) return
        player.closeFeed()
    }

    /** Initialize FeedPlayer instance */
    internal fun initPlayer(context: Context) {
        val activity = context.getActivity() ?: return

        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)

        // One player per context: a repeat call with the same context reuses it instead of adding
        // another.
        if (::player.isInitialized && player.context == context) return

        //Remove player from last context
        rootView.findViewWithTag<FeedPlayer>("join_player_tag")?.let { rootView.removeView(it) }

        player = FeedPlayer(context = context).apply {
            id = View.generateViewId()
            visibility = View.INVISIBLE
        }

        // Dispose old view
        if (!player.isAttachedToWindow) (player.parent as? ViewGroup)?.removeView(this.player)

        rootView.addView(player)
    }
}
