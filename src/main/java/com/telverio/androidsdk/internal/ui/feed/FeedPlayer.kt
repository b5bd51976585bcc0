/*
 * Hosts a full-screen, swipeable story player built on a ViewPager2 whose pages each hold a
 * ContentPlayer. startPlayer or startStandalonePlayer asks the shared view model for stories, and
 * handleState installs a FeedPlayerAdapter and jumps to the requested page. From then on the
 * page-change callback prepares, plays, pauses and resets neighbouring pages. Touch interception
 * turns vertical drags and edge overscrolls into a shrinking preview that either closes the feed
 * or springs back. closeFeed resets all shared position and gesture state and tears down the
 * adapter, the page callback and the back handlers, in that order.
 */
package com.telverio.androidsdk.internal.ui.feed

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.telverio.androidsdk.JOINStoriesAnalyticsListener
import com.telverio.androidsdk.JOINStoriesListener
import com.telverio.androidsdk.OnDismissState
import com.telverio.androidsdk.PlayerConfiguration
import com.telverio.androidsdk.PlayerStandaloneAnimationOrigin
import com.telverio.androidsdk.R
import com.telverio.androidsdk.internal.JOINGraph
import com.telverio.androidsdk.internal.ui.JOINStoriesViewModel
import com.telverio.androidsdk.internal.ui.getActivity
import com.telverio.androidsdk.internal.ui.getDp
import com.telverio.androidsdk.internal.ui.animation.CubeOutRotationTransformer
import com.telverio.androidsdk.internal.ui.feed.content.ContentPlayer
import com.telverio.androidsdk.internal.ui.feed.model.FeedState
import com.telverio.androidsdk.internal.ui.trigger.BaseTriggerListener

import kotlinx.coroutines.launch
import kotlin.math.abs

internal class FeedPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), FeedControllerListener, FeedAnimation {
    var joinListener:JOINStoriesListener? = null
    var joinAnalyticsListener: JOINStoriesAnalyticsListener? = null
    var triggerListener: BaseTriggerListener? = null
    private var displayed = false
    /**
     * Defaults to this view's own simple open and close animations, and can be replaced by another
     * FeedAnimation implementation.
     */
    var feedAnimation:FeedAnimation = this
    /**
     * Every assignment re-applies the horizontal margins through setupConfiguration, so a new
     * configuration changes the layout immediately.
     */
    var feedConfiguration: PlayerConfiguration = PlayerConfiguration()
        set(value) {
            field = value
            setupConfiguration()
        }
    /**
     * Set by the page transformer while pages are moving, and cleared when the pager goes idle;
     * onInterceptTouchEvent returns it so touches are taken from the pages during a scroll.
     */
    private var isScrollInProgress = false
    private val viewModel:JOINStoriesViewModel = JOINGraph.viewModel
    /**
     * Child 0 of ViewPager2 is its internal RecyclerView, which is why the cast below and in
     * findViewHolderForAdapterPosition are needed to reach pages and over-scroll settings.
     */
    val viewPager:ViewPager2 = ViewPager2(context).apply {
        id = View.generateViewId()
        setPageTransformer(CubeOutRotationTransformer {
            isScrollInProgress = it
        })
        clipToPadding = false
        clipChildren = false
        (getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER // Disable over-scroll effect
    }
    private var previousPosition = -1
    private var firstOpening = false
    /**
     * Page index requested by the last successful fetch; onPageScrolled compares against it to
     * detect the first arrival on that page.
     */
    internal var fromPosition = -1
    private var currentPosition = -1
    private var isPlayingInBackground = false
    /**
     * Mirrors the colour last passed to setBackgroundColor so closeFeed can fade from whatever
     * colour is currently shown.
     */
    private var currentBackgroundColor = 0
    private var backPressedCallback: OnBackPressedCallback? = null
    private var backCallback: OnBackInvokedCallback? = null
    /**
     * No-op for embedded players; startStandalonePlayer replaces it with a lambda that detaches
     * this view from the activity content.
     */
    private var closeStandalonePlayer: () -> Unit = {}
    private var initialY = 0f
    private var startX1 = 0f
    // Detect horizontal swip
    private var isHorizontalSwipeProgress = false
    // Detect swipe down
    private var isSwipeInProgress = false
    init {
        isClickable = true
        tag = "join_player_tag"
        setBackgroundColor(Color.TRANSPARENT)
        addView(viewPager)
    }
    /**
     * Computed on first access from the parent's height and kept for the lifetime of the view, so
     * later layout changes do not update it.
     */
    private val halfScreenHeight by lazy {
        (parent as View).height / 2
    }
    private val screenHeight by lazy {
        resources.displayMetrics.heightPixels
    }
    private val screenWidth by lazy {
        resources.displayMetrics.widthPixels
    }
    companion object {
        /**
         * A vertical drag must exceed 50 px before it counts as a swipe down, and horizontal edge
         * swipes need 70 px (MIN_DISTANCE) on X with less than 70 px on Y.
         */
        const val SWIPE_THRESHOLD = 50
        const val MIN_DISTANCE = SWIPE_THRESHOLD + 20
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        currentBackgroundColor = color
    }

    /**
     * Watches every gesture without consuming it while a swipe-down or edge swipe is running, so
     * the pager and pages keep receiving events; interception only happens while a page scroll is
     * in progress.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialY = event.rawY
                startX1 = event.x
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.rawY - initialY
                // A downward drag wins over horizontal handling unless an edge swipe already
                // started; the 50 px dead zone is subtracted, so a 130 px drag is passed on as 80.
                if (deltaY > SWIPE_THRESHOLD && !isHorizontalSwipeProgress) {
                    onSwipeDownRunning(deltaY - SWIPE_THRESHOLD)
                    isSwipeInProgress = true
                } else {
                    handleHorizontalSwipe(deltaY, event.x)
                }
            }

            MotionEvent.ACTION_UP -> {
                if (isHorizontalSwipeProgress){
                    onSwipeHorizontalEnded(abs(startX1 - event.x))
                }
                if (isSwipeInProgress){
                    onSwipeDownEnded(event.rawY - initialY)
                }
                // Gesture flags are cleared on every ACTION_UP so the next ACTION_DOWN starts a
                // fresh decision between vertical and horizontal.
                initialY = -1f
                isSwipeInProgress = false
                isHorizontalSwipeProgress = false
            }
        }
        if (isSwipeInProgress){
            return false
        }
        return isScrollInProgress
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            // 0 is View.VISIBLE: playback resumes only if it was paused here when the window was
            // hidden while the feed was displayed.
            0 -> {
                if (isPlayingInBackground){
                    playContent(currentPosition)
                    isPlayingInBackground = false
                }
            }
            else -> {
                if (displayed) {
                    pauseContent(currentPosition)
                    isPlayingInBackground = true
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinding every item after a configuration change lets each page re-lay out for the new
        // orientation or size.
        viewPager.adapter?.let {
            (0 until it.itemCount).forEach { i ->
                viewPager.adapter?.notifyItemChanged(i)
            }
        }
    }
    /**
     * Clears all positions and gesture flags before the close animation, so a later startPlayer
     * begins from the same state as a fresh view.
     */
    override fun closeFeed(state:OnDismissState) {
        joinListener?.onPlayerDismissed(state)
        isPlayingInBackground = false
        previousPosition = -1
        fromPosition = -1
        currentPosition = -1
        firstOpening = false
        initialY = 0f
        startX1 = 0f
        isSwipeInProgress = false
        isScrollInProgress = false
        displayed = false
        ValueAnimator.ofObject(ArgbEvaluator(), currentBackgroundColor, Color.TRANSPARENT).apply {
            duration = 150L
            addUpdateListener { animator ->
                val animatedValue = animator.getAnimatedValue() as Int
                setBackgroundColor(animatedValue)
            }
        }.start()
        // The adapter's content is cleared before the close animation runs; the adapter itself is
        // detached 200 ms later inside the finish callback.
        stopContent()
        feedAnimation.closeFeedAnimation {
            triggerListener?.notifyIsLoaded()
            visibility = View.INVISIBLE
            Handler(context.mainLooper).postDelayed({viewPager.adapter = null}, 200)
            viewPager.unregisterOnPageChangeCallback(onPageViewPagerListener)
            removeBackCallback()
            closeStandalonePlayer()
        }
    }

    /**
     * Runs the opening sequence only on the first call per display; later calls just re-notify
     * listeners and keep the view visible.
     */
    override fun playerIsReady() {
        joinListener?.onPlayerLoaded()
        triggerListener?.notifyIsLoaded()
        visibility = View.VISIBLE
        if (!displayed){
            feedAnimation.openFeedAnimation {
                setBackgroundColor(feedConfiguration.playerBackgroundColor)
                // Neighbour posters are fetched at once, while preparing neighbour players is
                // delayed by 2 s, keeping the first page's startup unburdened; out-of-range
                // positions are ignored by the helpers.
                downloadPoster(currentPosition - 1)
                downloadPoster(currentPosition + 1)
                postDelayed({
                    prepareContent(currentPosition - 1)
                    prepareContent(currentPosition + 1)
                }, 2000)
                addBackCallback()
            }
            // Fades the backdrop from transparent to the configured colour over 300 ms, in
            // parallel with the open animation.
            ValueAnimator.ofObject(ArgbEvaluator(), Color.TRANSPARENT, feedConfiguration.playerBackgroundColor).apply {
                duration = 300L
                addUpdateListener { animator ->
                    val animatedValue = animator.getAnimatedValue() as Int
                    setBackgroundColor(animatedValue)
                }
            }.start()
            displayed = true
        }
    }

    /**
     * Past the last page, or with no adapter (itemCount falls back to -1), the feed closes instead
     * of advancing.
     */
    override fun nextItem(state:OnDismissState) {
        triggerListener?.contentViewed(viewPager.currentItem)
        val nextItem = viewPager.currentItem + 1
        if (nextItem >= (viewPager.adapter?.itemCount ?: -1)) {
            closeFeed(state)
        } else {
            viewPager.post {
                viewPager.setCurrentItem(nextItem, true)
                // onPageSelected is invoked by hand so the page being left is paused and reset
                // even if the pager does not report the selection.
                onPageViewPagerListener.onPageSelected(nextItem)
            }
        }
    }

    override fun previousItem() {
        val nextItem = viewPager.currentItem - 1
        if (nextItem >= 0) {
            viewPager.post {
                viewPager.setCurrentItem(nextItem, true)
                onPageViewPagerListener.onPageSelected(nextItem)
            }
        }
    }

    override fun onContentLinkClick(href: String): Boolean = joinListener?.onContentLinkClick(href)?: false

    override fun contentViewed() {
        triggerListener?.contentViewed(viewPager.currentItem)
    }

    override fun contentError(errorMessage: String) {
        joinListener?.onPlayerFetchError(errorMessage)
    }

    /**
     * The scale animation is only started here, so onFinish runs immediately rather than after it
     * completes.
     */
    override fun openFeedAnimation(onFinish: () -> Unit) {
        animateViewPagerFromPosition()
        onFinish()
    }

    override fun closeFeedAnimation(onFinish: () -> Unit) {
        setBackgroundColor(Color.TRANSPARENT)
        onFinish()

    }
    /**
     * The page callback must be registered before the fetched state arrives, because handleState
     * relies on onPageScrolled and onPageSelected to start playback.
     */
    internal fun startPlayer(alias: String, maxStories: Int, position:Int, customParameters: Map<String, String>) {
        viewModel.fetchStories(alias, position, maxStories, customParameters, ::handleState)
        viewPager.registerOnPageChangeCallback(onPageViewPagerListener)
        viewPager.isUserInputEnabled = true
        closeStandalonePlayer = { }
    }
    internal fun startStandalonePlayer(alias: String, customParameters: Map<String, String>) {
        viewModel.fetchStories(alias, customParameters, ::handleState)
        viewPager.registerOnPageChangeCallback(onPageViewPagerListener)
        viewPager.isUserInputEnabled = true
        // Standalone players are attached directly to the activity content view, so closing
        // removes this view from android.R.id.content as well as clearing its children.
        closeStandalonePlayer = {
            removeAllViews()
            context.getActivity()?.let {
                val target =
                    it.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
                target.removeView(this)
            }
        }
    }

    private fun setupConfiguration() {
        viewPager.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ).apply {
            setMargins(getDp(feedConfiguration.playerHorizontalMargins),0,getDp(feedConfiguration.playerHorizontalMargins),0)
        }
    }
    /**
     * Scales this view from 0 to 1 over 200 ms around a pivot on the parent's edge or corner
     * chosen by the configured origin; for example BOTTOM_RIGHT on a 1080x1920 parent pivots at
     * (1080, 1920).
     */
    private fun animateViewPagerFromPosition() {
        visibility = View.VISIBLE
        val playerStandaloneAnimationOrigin = feedConfiguration.playerStandaloneAnimationOrigin
        val parentView = viewPager.parent as ViewGroup
        val parentWidth = parentView.width.toFloat()
        val parentHeight= parentView.height.toFloat()
        val (finalPivotX,finalPivotY) = when (playerStandaloneAnimationOrigin) {
            PlayerStandaloneAnimationOrigin.TOP -> parentWidth / 2 to 0f
            PlayerStandaloneAnimationOrigin.BOTTOM -> parentWidth / 2 to parentHeight
            PlayerStandaloneAnimationOrigin.TOP_LEFT -> 0f to 0f
            PlayerStandaloneAnimationOrigin.TOP_RIGHT -> parentWidth to 0f
            PlayerStandaloneAnimationOrigin.BOTTOM_LEFT -> 0f to parentHeight
            PlayerStandaloneAnimationOrigin.BOTTOM_RIGHT -> parentWidth to parentHeight
        }
        pivotX = finalPivotX
        pivotY = finalPivotY
        scaleX = 0f
        scaleY = 0f
        animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(200)
            .start()
    }
    /**
     * The callback may arrive off the main thread, so the state is handled inside the main scope
     * before touching views or listeners.
     */
    private fun handleState(state: FeedState) {
        JOINGraph.mainLocalScope.launch{
            when (state) {
                is FeedState.Error -> {
                    triggerListener?.notifyIsLoaded()
                    joinListener?.onPlayerFetchError(state.message)
                }
                is FeedState.Loading -> {
                }
                is FeedState.Success -> {
                    joinListener?.onPlayerFetchSuccess()
                    fromPosition = state.position
                    // The adapter is installed after a 100 ms delay on the main handler, and the
                    // jump to the start page is posted again so it runs after the pager has
                    // attached the adapter.
                    JOINGraph.mainHandler.postDelayed({
                        viewPager.adapter = FeedPlayerAdapter(state.stories, this@FeedPlayer, feedConfiguration, joinAnalyticsListener)
                        // With exactly two stories the default offscreen limit is used; any other
                        // count keeps one page on each side bound, so getContentPlayer can find
                        // neighbours.
                        if (state.stories.size != 2) {
                            viewPager.offscreenPageLimit = 1
                        } else {
                            viewPager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
                        }
                        viewPager.post {
                            // Jumping without smooth scroll still triggers onPageScrolled at
                            // state.position, which matches fromPosition and starts the first page
                            // with playWhenReady.
                            viewPager.setCurrentItem(state.position, false)
                            onPageViewPagerListener.onPageSelected(state.position)
                        }
                    }, 100)

                }
            }
        }
    }
    /**
     * Edge swipes only apply on the first page (finger moving right) or the last page (finger
     * moving left); on a 5-page feed at index 4, moving from x=500 to x=400 gives 100 > 70 and
     * counts as swipeLeft if vertical drift stays under 70.
     */
    private fun handleHorizontalSwipe(deltaY: Float, currentX:Float) {
         val canSwipeLeft =
            viewPager.currentItem == 0
        val canSwipeRight =
            viewPager.currentItem == (viewPager.adapter?.itemCount?.minus(1) ?: 0)
        val swipeLeft = startX1 - currentX > MIN_DISTANCE && canSwipeRight && abs(deltaY) < MIN_DISTANCE
        val swipeRight = startX1 - currentX < -MIN_DISTANCE && canSwipeLeft && abs(deltaY) < MIN_DISTANCE
        if(swipeRight || swipeLeft){
            scrollEdge(abs(startX1 - currentX), swipeRight)
            this.isHorizontalSwipeProgress = true
            // isSwipeInProgress is also set so onInterceptTouchEvent stops stealing events while
            // the edge drag is shown.
            this.isSwipeInProgress = true
        }
    }

    /**
     * Shrinks the current page by up to 10% of a full screen width and shifts it by half the drag;
     * a 540 px drag on a 1080 px screen gives scale 0.95 and a 270 px offset.
     */
    private fun scrollEdge(deltaX: Float, leftToRight: Boolean) {
        viewPager.isUserInputEnabled = false
        val scale = 1 - (deltaX / screenWidth * 0.1f)
        getContentPlayer(viewPager.currentItem)?.apply {
            this.x =  if (leftToRight) (deltaX * 0.5f) else (-deltaX * 0.5f)
            this.scaleX = scale
            this.scaleY = scale
        }
        val alphaAnimation = getAlphaAnimation(deltaX * 0.1f)
        setBackgroundColor(ColorUtils.setAlphaComponent(feedConfiguration.playerBackgroundColor, alphaAnimation))
    }


    /**
     * Releasing after dragging at least a third of the view width closes the feed; otherwise only
     * pager input is re-enabled.
     */
    private fun onSwipeHorizontalEnded(deltaX: Float) {
        viewPager.isUserInputEnabled = true
        if (deltaX >= width / 3) {
            closeFeed()
        }
    }

    /**
     * Pager input stays disabled until the finger lifts so the vertical drag cannot also turn
     * pages; beyond half the parent height the preview stops updating.
     */
    private fun onSwipeDownRunning(deltaY: Float) {
        viewPager.isUserInputEnabled = false
        if (deltaY < halfScreenHeight) {
            // Scale drops by half the drag's share of the screen height: a 400 px drag on a 2000
            // px screen gives 0.9, and originX is half the width lost, 50 px for a 1000 px wide
            // parent.
            val scale = 1 - (deltaY / screenHeight * 0.5f)
            val hCorrection = ((parent as View).width.toFloat()) / 2f
            val originX = (hCorrection - (((parent as View).width.toFloat()) * scale) / 2f)
            getContentPlayer(viewPager.currentItem)?.apply {
                this.y =  deltaY
                this.x = originX
                this.scaleX =  scale
                this.scaleY =  scale
            }
            val alphaAnimation = getAlphaAnimation(deltaY * 0.1f)
            setBackgroundColor(ColorUtils.setAlphaComponent(feedConfiguration.playerBackgroundColor, alphaAnimation))
        }
    }

    /**
     * Closing requires a drag of at least one ninth of the view height (200 px on 1800 px);
     * shorter drags animate the page back to its origin and restore the opaque background.
     */
    private fun onSwipeDownEnded(deltaY: Float) {
        viewPager.isUserInputEnabled = true
        if (deltaY >= height / 9) {
            closeFeed()
        } else {
            getContentPlayer(viewPager.currentItem)?.apply {
                this.animate().y(0f)
                this.animate().x(0f)
                this.animate().scaleX(1f).start()
                this.animate().scaleY(1f).start()
            }
            setBackgroundColor(feedConfiguration.playerBackgroundColor)
        }
    }

    /**
     * The caller passes a tenth of the drag; with an opaque background and height 1800 px, a 500
     * px drag gives 50, so alpha = 255 * 50 / 200 = 63.75, truncated to 63, returning 192 for a
     * fading backdrop.
     */
    private fun getAlphaAnimation(deltaY: Float): Int {
        val initialAlpha = feedConfiguration.playerBackgroundColor shr 24 and 0xFF
        val height = height / 9
        val alpha = initialAlpha * deltaY / height
        return 255 - alpha.coerceIn(0f, 255f).toInt()
    }

    /**
     * Chooses sensor-driven or portrait-locked orientation from the isRotationAllowed resource,
     * and only when the context is itself an Activity.
     */
    private fun allowRotation() {
        if (resources.getBoolean(R.bool.isRotationAllowed)) {
            (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
    /**
     * Returns null when the page at that position is not currently bound, so all callers treat a
     * missing player as a no-op.
     */
    fun getContentPlayer(position:Int): ContentPlayer? {
        return (findViewHolderForAdapterPosition(viewPager, position) as? FeedPlayerViewHolder)?.content
    }
    /**
     * Positions outside 0 until itemCount, or any position when there is no adapter, are ignored,
     * which lets callers pass currentPosition - 1 or + 1 without checking.
     */
    fun prepareContent(position:Int, playWhenReady:Boolean = false) {
        if (position < 0 || position >= (viewPager.adapter?.itemCount ?: 0)) return
        getContentPlayer(position)?.prepare(playWhenReady)
    }
    private fun downloadPoster(position:Int) {
        if (position < 0 || position >= (viewPager.adapter?.itemCount ?: 0)) return
        getContentPlayer(position)?.downloadPoster()
    }
    private fun playContent(position:Int) {
        getContentPlayer(position)?.play()
    }
    private fun pauseContent(position:Int, resetLastChapter:Boolean = false) {
        getContentPlayer(position)?.pause(resetLastChapter = resetLastChapter)
    }
    private fun stopContent() {
        (viewPager.adapter as? FeedPlayerAdapter)?.clearAdapter()

    }
    private fun findViewHolderForAdapterPosition(pager: ViewPager2, position: Int): RecyclerView.ViewHolder? {
        return (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)
    }

    /**
     * Shared by startPlayer, nextItem, previousItem and handleState; it keeps currentPosition and
     * previousPosition in step with the pager and drives playback.
     */
    private val onPageViewPagerListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // After the first arrival, every scroll callback re-prepares and re-fetches posters
            // for both neighbours, relying on the range checks for the first and last pages.
            if (firstOpening) {
                prepareContent(position - 1)
                prepareContent(position + 1)
                downloadPoster(position - 1)
                downloadPoster(position + 1)
            }
            // Fires once per opening: the requested start page is prepared with playWhenReady, and
            // firstOpening blocks repeats until closeFeed resets it.
            if (fromPosition == position && !firstOpening) {
                prepareContent(fromPosition, true)
                currentPosition = position
                firstOpening = true
                triggerListener?.updatePosition(position)
            }
            currentPosition = position

        }
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                // Idle means a page settled, so the current page plays and its position is
                // reported; dragging pauses it so audio or video stops while the user moves
                // between pages.
                ViewPager2.SCROLL_STATE_IDLE -> {
                    playContent(currentPosition)
                    triggerListener?.updatePosition(currentPosition)
                    isScrollInProgress = false
                }
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    pauseContent(currentPosition)
                }
                ViewPager2.SCROLL_STATE_SETTLING -> {

                }
            }
        }
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // The left page is paused with resetLastChapter set; reselecting the same page, or the
            // first selection after reset (-1), pauses nothing.
            if (previousPosition != -1 && previousPosition != position) {
                pauseContent(previousPosition, true)
            }
            // Update the previous position after scrolling
            previousPosition = position
        }
    }

    /**
     * On Android 13+ the handler goes to the activity's OnBackInvokedDispatcher at overlay
     * priority so it runs before the app's own handlers; older versions use an enabled
     * OnBackPressedCallback.
     */
    private fun addBackCallback(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context?.let { context ->
                context.getActivity()?.let {  activity ->
                    val callback = OnBackInvokedCallback {
                        closeFeed()
                    }
                    // The callback is kept so removeBackCallback can unregister exactly this
                    // instance when the feed closes.
                    backCallback = callback
                    activity.onBackInvokedDispatcher.registerOnBackInvokedCallback(
                        OnBackInvokedDispatcher.PRIORITY_OVERLAY,
                        callback
                    )
                }
            }
        } else {
            this.context?.let { context ->
                val callback = object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        closeFeed()
                    }
                }
                backPressedCallback = callback
                if (context is AppCompatActivity) {
                    context.onBackPressedDispatcher?.addCallback(callback)
                }
                if (context is ComponentActivity) {
                    context.onBackPressedDispatcher?.addCallback(callback)
                }
            }
        }
    }
    /**
     * Called from the close-animation callback; on older versions remove() detaches the callback
     * from every dispatcher it was added to.
     */
    private fun removeBackCallback(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context?.let { context ->
                context.getActivity()?.let { activity ->
                    backCallback?.let {
                        activity.onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
                    }
                    backCallback = null
                }
            }
        } else {
            backPressedCallback?.remove()
            backPressedCallback = null
        }

    }
}
