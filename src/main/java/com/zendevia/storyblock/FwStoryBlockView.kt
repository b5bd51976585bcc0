package com.zendevia.storyblock

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager2.widget.ViewPager2
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.di.android.viewModel
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.error.FwError
import com.zendevia.error.FwErrorReporter
import com.zendevia.feed.FeedRepository
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.storyblock.internal.StoryBlockErrorState
import com.zendevia.storyblock.internal.StoryBlockHiddenState
import com.zendevia.storyblock.internal.StoryBlockLoadingState
import com.zendevia.storyblock.internal.StoryBlockScopeInit
import com.zendevia.storyblock.internal.StoryBlockState
import com.zendevia.storyblock.internal.StoryBlockViewModel
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The SDK's story block: a feed shown inline, its loader while the feed loads. [init] gives its options; the states
 * its view model emits and its errors go to the listeners.
 */
class FwStoryBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private val container: FrameLayout
    private val loader: View
    private var scope: DiScope? = null
    private var viewScope: CoroutineScope? = null
    private val viewModels = object : ViewModelStoreOwner {
        override val viewModelStore = ViewModelStore()
    }

    /** Each state of the block, by its name without the StoryBlock prefix and State suffix (Loading, Empty, ...). */
    var onStateListener: ((String) -> Unit)? = null
    var onErrorListener: ((FwError) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fw_story_block__storyblock_view, this, true)
        container = findViewById(R.id.container)
        loader = findViewById(R.id.loader)
    }

    /** Loads the feed the options name, in a scope of its own registered as a parent scope for the player. */
    fun init(viewOptions: ViewOptions) {
        destroy()
        val scope = DiScope().also { StoryBlockScopeInit(activity(context), UUID.randomUUID().toString(), viewOptions)(it) }
        ParentScopeHolder.register(scope)
        this.scope = scope
        scope.provide<FwErrorReporter>(createKey(), ParametersHolder())!!.listener = { error -> onErrorListener?.invoke(error) }
        val viewModel = scope.viewModel<StoryBlockViewModel>(viewModels)
        show(StoryBlockLoadingState.INSTANCE)
        viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main).apply {
            launch { viewModel.eventFlow.collect(::show) }
            launch {
                viewModel.loadFeed()
                // The feed's items, once it has some, as the player screen's pages: the current one plays.
                if (scope.provide<FeedRepository>(createKey(), ParametersHolder())!!.feedElements.value.isNotEmpty()) {
                    container.addView(PlayerActivity.pages(activity(context), scope, this@apply))
                }
            }
        }
    }

    /** Stops the block: its view model cleared, its pages removed (their players let go), its scope let go. */
    fun destroy() {
        viewScope?.cancel()
        viewScope = null
        viewModels.viewModelStore.clear()
        (container.getChildAt(0) as? ViewPager2)?.adapter = null
        container.removeAllViews()
        scope?.let { ParentScopeHolder.unregister(it.scopeId) }
        scope = null
    }

    private fun show(state: StoryBlockState) {
        isVisible = state !is StoryBlockHiddenState
        loader.isVisible = state is StoryBlockLoadingState
        container.isVisible = state !is StoryBlockLoadingState && state !is StoryBlockErrorState
        onStateListener?.invoke(state.javaClass.simpleName.removePrefix("StoryBlock").removeSuffix("State"))
    }

    private tailrec fun activity(context: Context): FragmentActivity = when (context) {
        is FragmentActivity -> context
        is ContextWrapper -> activity(context.baseContext)
        else -> error("A story block needs an activity")
    }
}
