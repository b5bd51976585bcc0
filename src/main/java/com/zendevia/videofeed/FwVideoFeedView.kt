/*
 * Each init makes a new dependency scope for the feed, takes the controller, error reporter,
 * preview manager and image loader from it, sets up the list, and starts main-thread coroutines
 * that feed items, UI state and events into the view and load the first page. Scrolling asks for
 * later pages and taps go to the controller, whose open event comes back through the event flow to
 * start the player over the same scope. destroy undoes what init set up; the listener fields are
 * read at each call, so they can be set before or after init.
 */
package com.zendevia.videofeed

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.error.FwError
import com.zendevia.error.FwErrorReporter
import com.zendevia.feed.FeedRepository
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.videofeed.internal.EndOfFeedEvent
import com.zendevia.videofeed.internal.ErrorState
import com.zendevia.videofeed.internal.FeedEndedEvent
import com.zendevia.videofeed.internal.OpenFeedElementAtIndex
import com.zendevia.videofeed.internal.ReadyUiState
import com.zendevia.videofeed.internal.VideoFeedController
import com.zendevia.videofeed.internal.VideoFeedEvent
import com.zendevia.videofeed.internal.VideoFeedUiState
import com.zendevia.videofeed.internal.adapters.FeedAdapter
import com.zendevia.videofeed.internal.adapters.FeedItem
import com.zendevia.videofeed.internal.di.VideoFeedScope
import com.zendevia.viewoptions.ViewOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The SDK's video feed: a feed's items (a channel's, a playlist's, ...) as a grid, a row or a column, page after page
 * as it is scrolled, each with its thumbnail, title and badges, the first one playing muted when autoplay is on. A tap
 * opens the player at the item. [init] gives its options; its events and errors go to the listeners.
 */
open class FwVideoFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private val recyclerView: RecyclerView
    private val progressBar: View
    private val errorView: TextView
    /**
     * Registered with ParentScopeHolder under its id, which is the id the player screen is started
     * with.
     */
    private var scope: DiScope? = null
    private var controller: VideoFeedController? = null
    private var viewScope: CoroutineScope? = null
    /**
     * The latest next-page load, checked so that no second load starts while it runs.
     */
    private var nextPage: Job? = null
    /**
     * Set by either end-of-feed event and cleared only by destroy, so paging stays stopped until
     * the next init.
     */
    private var feedEnded = false

    /** The player of the muted preview, while one plays. */
    protected var autoplayPlayerManager: AutoplayPlayerManager? = null
        private set

    var onFeedEventListener: ((VideoFeedEvent) -> Unit)? = null
    var onErrorListener: ((FwError) -> Unit)? = null

    init {
        inflate(context, R.layout.fw_video_feed__view_video_feed, this)
        recyclerView = findViewById(R.id.recycler_view)
        progressBar = findViewById(R.id.progress_bar)
        errorView = findViewById(R.id.error_view)
        // Added once here and kept across inits; it does nothing until init has set a controller.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = loadNextPageNearTheEnd()
        })
    }

    /** Shows the feed the options name, in place of any shown before. */
    fun init(viewOptions: ViewOptions) {
        // A second init thus cancels the old coroutines, releases the old preview player and
        // unregisters the old scope before anything new is made.
        destroy()
        // A random id per init keeps each feed's scope apart from any other registered one.
        val scope = DiScope().also { VideoFeedScope(UUID.randomUUID().toString(), viewOptions)(it) }
        ParentScopeHolder.register(scope)
        this.scope = scope
        val controller = scope.get<VideoFeedController>().also { controller = it }
        // Only an explicit true turns autoplay on; an unset option leaves it off.
        controller.isAutoplayActive = viewOptions.playerOption.autoplay == true
        // The lambda reads onErrorListener when an error comes, so a listener set after init still
        // gets it.
        scope.get<FwErrorReporter>().listener = { error -> onErrorListener?.invoke(error) }
        val autoplayPlayerManager = scope.get<AutoplayPlayerManager>().also { autoplayPlayerManager = it }
        val adapter = FeedAdapter(
            scope.get<ImageLoader>(), autoplayPlayerManager, viewOptions, scope.scopeId, ::onItemClicked,
        ) { _, position -> recyclerView.smoothScrollToPosition(position) }
        val layout = viewOptions.layoutOption
        recyclerView.adapter = adapter
        // An unset layout shows a horizontal row; a grid without a column count gets
        // DEFAULT_COLUMNS.
        recyclerView.layoutManager = when (layout.feedLayout ?: FeedLayout.HORIZONTAL) {
            FeedLayout.GRID -> GridLayoutManager(context, layout.columnCount ?: DEFAULT_COLUMNS)
            FeedLayout.HORIZONTAL -> LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            FeedLayout.VERTICAL -> LinearLayoutManager(context)
        }
        // Decorations from an earlier init are removed first, or each init would add its spacing
        // on top of the last.
        while (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
        recyclerView.addItemDecoration(SpacingDecoration(layout.itemSpacing ?: 0))
        // Only a given colour is applied; otherwise the current background stays.
        layout.backgroundColor?.let { setBackgroundColor(it) }

        // The supervisor keeps one failing collector from cancelling the others.
        viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main).apply {
            // show runs again once the diff is committed, since it reads the item list to decide
            // whether an error hides the list.
            launch { controller.feedItems.collect { items -> adapter.submitList(items) { show(controller.uiState.value) } } }
            launch { controller.uiState.collect(::show) }
            launch { controller.events.collect(::onFeedEvent) }
            launch { controller.loadFirstPage() }
        }
    }

    /** Stops the feed: its preview released, its scope let go. */
    open fun destroy() {
        // Cancelling the scope also cancels a running next-page load, which was launched in it.
        viewScope?.cancel()
        viewScope = null
        autoplayPlayerManager?.releaseAutoPlayPlayer()
        scope?.let { ParentScopeHolder.unregister(it.scopeId) }
        scope = null
        // Clearing these lets the next init page from the start.
        nextPage = null
        feedEnded = false
    }

    /**
     * Progress shows only in Initial; the error text only for an error with no items, so an error
     * after a loaded page leaves the list in view. The list is hidden only while the error text
     * shows.
     */
    private fun show(state: VideoFeedUiState) {
        val empty = controller?.feedItems?.value.isNullOrEmpty()
        progressBar.isVisible = state == VideoFeedUiState.Initial
        errorView.isVisible = state is ErrorState && empty
        recyclerView.isVisible = !errorView.isVisible
    }

    private fun onFeedEvent(event: VideoFeedEvent) {
        when (event) {
            is OpenFeedElementAtIndex -> openPlayer(event)
            // Other events are only passed on to the host.
            FeedEndedEvent, EndOfFeedEvent -> feedEnded = true
        }
        onFeedEventListener?.invoke(event)
    }

    /** Opens the player screen over this feed's scope, at the tapped item (the feed's current one). */
    private fun openPlayer(event: OpenFeedElementAtIndex) {
        val scope = scope ?: return
        // The repository learns the tapped element before the player screen opens on the same
        // scope.
        scope.get<FeedRepository>().setCurrentFeedElementIndex(event.feedElement)
        PlayerActivity.start(context, scope.scopeId)
    }

    private fun onItemClicked(item: FeedItem, position: Int) {
        val element = item.element
        // Each element's dynamic content id serves as the variant; a missing poster id becomes
        // empty text.
        val (variant, posterId) = when (element) {
            is Video -> element.dynamicContentId to element.posterId
            is BetweenVideoAd -> element.dynamicContentId to element.posterId
            is Livestream -> element.dynamicContentId to element.posterId
            is ShowroomLivestream -> element.dynamicContentId to element.posterId
        }
        // The event comes back through the controller's events to onFeedEvent, which opens the
        // player and tells the host.
        controller?.emitEvent(OpenFeedElementAtIndex(element.id, variant, posterId.orEmpty(), position, element))
    }

    /** Loads the next page once the last items show (again after it failed), unless one loads or the feed has ended. */
    private fun loadNextPageNearTheEnd() {
        val controller = controller ?: return
        // GridLayoutManager extends LinearLayoutManager, so grids page too; any other manager
        // stops paging here.
        val lastShown = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        val count = recyclerView.adapter?.itemCount ?: 0
        // Loads only from Ready or Error and when the last shown position is within
        // NEXT_PAGE_THRESHOLD of the end: with 20 items the load starts once position 17 shows.
        if (feedEnded || nextPage?.isActive == true || (controller.uiState.value != ReadyUiState && controller.uiState.value !is ErrorState) || lastShown < count - NEXT_PAGE_THRESHOLD) return
        nextPage = viewScope?.launch { controller.loadNextPage() }
    }

    /**
     * The !! throws if the scope has no binding for the type.
     */
    private inline fun <reified T> DiScope.get(): T = provide(createKey<T>(), ParametersHolder())!!

    /** The spacing on each side of an item, twice it between two (the bridge hands in half the spacing asked). */
    private class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
            outRect.set(spacing, spacing, spacing, spacing)
    }

    private companion object {
        const val DEFAULT_COLUMNS = 2
        const val NEXT_PAGE_THRESHOLD = 3
    }
}
