package com.zendevia.player.pager

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.launchCollect
import com.zendevia.di.android.viewModel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.pip.PipSession
import com.zendevia.player.common.playerCommonFeatureScopedModule
import com.zendevia.player.pager.internal.PlayerActivityViewModel
import com.zendevia.player.pager.internal.PlayerPagerViewModel
import com.zendevia.player.pager.livestreamplayer.LivestreamPlayerFragment
import com.zendevia.player.pager.optionmenu.shareFeatureScopedModule
import com.zendevia.player.pager.videoplayer.VideoPlayerFragment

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
            // The screen's own item is the one it opened at (the first, if none was tapped).
            module { singleProvide(FeedElement::class.java, "") { get<PlayerFeedElementRepository>().run { feedElements.value[currentIndex.value.coerceAtLeast(0)] } } }
            module(playerCommonFeatureScopedModule())
        }
    }

    private val adapter = PagesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        if (ParentScopeHolder.getScope(intent.getStringExtra(PARENT_SCOPE_ID).orEmpty()) == null) return finish()
        ParentScopeHolder.register(scope)
        val activityViewModel = scope.viewModel<PlayerActivityViewModel>(this)
        PipSession.attach(this, activityViewModel.embedInstanceId, activityViewModel.isPipEnabled)
        val pager = scope.viewModel<PlayerPagerViewModel>(this)
        val viewPager = ViewPager2(this).apply {
            id = View.generateViewId()
            orientation = ViewPager2.ORIENTATION_VERTICAL
            adapter = this@PlayerActivity.adapter
        }
        setContentView(viewPager)
        adapter.submit(pager.feedElements.value)
        viewPager.setCurrentItem(pager.initialPage, false)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = pager.onPageSelected(position)
        })
        pager.feedElements.launchCollect(this) { adapter.submit(this) }
        pager.pageEvents.launchCollect(this) { viewPager.currentItem = this }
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
        ParentScopeHolder.unregister(scope.scopeId)
    }

    /** A page per item: a livestream's (live, replay or trailer), or a video's. */
    private inner class PagesAdapter : FragmentStateAdapter(this) {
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
            is Livestream, is ShowroomLivestream -> LivestreamPlayerFragment.newInstance(scope.scopeId, element.id)
            else -> VideoPlayerFragment.newInstance(scope.scopeId, element.id)
        }
    }

    companion object {
        private const val PARENT_SCOPE_ID = "parentScopeId"

        /** Opens the player over the items of the feed or story block whose scope has this id, at its current item. */
        fun start(context: Context, parentScopeId: String) = context.startActivity(
            Intent(context, PlayerActivity::class.java).putExtra(PARENT_SCOPE_ID, parentScopeId)
                .apply { if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
        )
    }
}
