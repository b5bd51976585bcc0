package com.zendevia.player.pager

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.di.android.viewModel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.pip.PipSession
import com.zendevia.player.common.playerCommonFeatureScopedModule
import com.zendevia.player.pager.internal.PlayerActivityViewModel
import com.zendevia.player.pager.internal.PlayerPagerViewModel
import com.zendevia.player.pager.livestreamplayer.LivestreamPlayerFragment
import com.zendevia.player.pager.optionmenu.shareFeatureScopedModule
import com.zendevia.player.pager.videoplayer.VideoPlayerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The player screen: the items of a feed or story block (the scope it is opened from), one page each, swiped up and
 * down, opened at the feed's current item (the one tapped). Its scope is a child of the feed's.
 */
class PlayerActivity : AppCompatActivity(), ScopeComponent {
    override val scope: DiScope by lazy {
        DiScope().apply {
            parentScope = ParentScopeHolder.getScope(intent.getStringExtra(PARENT_SCOPE_ID).orEmpty())
            val embedInstanceId: String = provide(createKey("embedInstanceId"), ParametersHolder())!!
            module(DeepLinkPlayerActivityModuleInit(this@PlayerActivity, embedInstanceId, provide(createKey(), ParametersHolder())!!))
            module(playerPagerFeatureScopedModule)
            module(shareFeatureScopedModule)
            module(playerCommonFeatureScopedModule())
        }
    }

    private var registered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        if (ParentScopeHolder.getScope(intent.getStringExtra(PARENT_SCOPE_ID).orEmpty()) == null) return finish()
        ParentScopeHolder.register(scope)
        registered = true
        val activityViewModel = scope.viewModel<PlayerActivityViewModel>(this)
        PipSession.attach(this, activityViewModel.embedInstanceId, activityViewModel.isPipEnabled)
        setContentView(pages(this, scope, lifecycleScope))
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        scope.viewModel<PlayerActivityViewModel>(this).onUserLeaveHint()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        PipSession.onPipModeChanged(this, isInPictureInPictureMode)
    }

    override fun onDestroy() {
        super.onDestroy()
        PipSession.detach(this)
        if (registered) ParentScopeHolder.unregister(scope.scopeId)
    }

    /** A page per item: a livestream's (live, replay or trailer), or a video's. */
    private class PagesAdapter(activity: FragmentActivity, private val scopeId: String) : FragmentStateAdapter(activity) {
        private var elements = emptyList<FeedElement>()

        fun submit(elements: List<FeedElement>) {
            val old = this.elements
            this.elements = elements
            if (elements.size > old.size && elements.take(old.size) == old) notifyItemRangeInserted(old.size, elements.size - old.size)
            else if (elements != old) notifyDataSetChanged()
        }

        override fun getItemCount() = elements.size

        override fun getItemId(position: Int) = elements[position].id.hashCode().toLong()

        override fun containsItem(itemId: Long) = elements.any { it.id.hashCode().toLong() == itemId }

        override fun createFragment(position: Int): Fragment = when (val element = elements[position]) {
            is Livestream, is ShowroomLivestream -> LivestreamPlayerFragment.newInstance(scopeId, element.id)
            else -> VideoPlayerFragment.newInstance(scopeId, element.id)
        }
    }

    companion object {
        private const val PARENT_SCOPE_ID = "parentScopeId"

        /** Opens the player over the items of the feed or story block whose scope has this id, at its current item. */
        fun start(context: Context, parentScopeId: String) = context.startActivity(
            Intent(context, PlayerActivity::class.java).putExtra(PARENT_SCOPE_ID, parentScopeId)
                .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
        )

        /**
         * The pages of the items over the scope of a player screen or story block, swiped up and down, at the feed's
         * current item (the first, if none): the page shown becomes the current item. They follow the feed while
         * [coroutineScope] runs; their pager's view model is the activity's, under the scope's id.
         */
        internal fun pages(activity: FragmentActivity, scope: DiScope, coroutineScope: CoroutineScope): ViewPager2 {
            val pager = scope.viewModel<PlayerPagerViewModel>(activity, scope.scopeId)
            val adapter = PagesAdapter(activity, scope.scopeId)
            return ViewPager2(activity).apply {
                id = View.generateViewId()
                orientation = ViewPager2.ORIENTATION_VERTICAL
                this.adapter = adapter
                adapter.submit(pager.feedElements.value)
                setCurrentItem(pager.initialPage, false)
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) = pager.onPageSelected(position)
                })
                coroutineScope.launch { pager.feedElements.collect { adapter.submit(it) } }
                coroutineScope.launch { pager.pageEvents.collect { currentItem = it } }
            }
        }
    }
}
