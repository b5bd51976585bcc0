/*
 * Abstract RecyclerView base for story trigger components. Assigning `init` fetches stories
 * through the shared view model and sends the result to the subclass's handleState. The view also
 * reports analytics events, finds the feed player in the host activity, and provides scale
 * animations that open and close it. A pre-draw listener added at construction measures how much
 * of the first item is visible and sends the 50% and 75% visibility events once each. It removes
 * itself after the 75% event or on detach. Network state is read once at construction, and every
 * later `init` assignment uses that reading.
 */
package com.telverio.androidsdk.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.telverio.androidsdk.JOINStories
import com.telverio.androidsdk.JOINStoriesAnalyticsListener
import com.telverio.androidsdk.JOINStoriesInit
import com.telverio.androidsdk.JOINStoriesListener
import com.telverio.androidsdk.JOINStoriesTriggerEventType
import com.telverio.androidsdk.PlayerConfiguration
import com.telverio.androidsdk.internal.JOINGraph
import com.telverio.androidsdk.internal.ui.JOINStoriesViewModel
import com.telverio.androidsdk.internal.ui.getActivity
import com.telverio.androidsdk.internal.ui.feed.FeedControllerListener
import com.telverio.androidsdk.internal.ui.feed.FeedPlayer
import com.telverio.androidsdk.internal.ui.trigger.BaseTriggerListener
import com.telverio.androidsdk.internal.ui.trigger.model.TriggerState
import com.telverio.androidsdk.internal.ui.trigger.model.TriggerValue
import kotlin.Pair
import kotlinx.coroutines.launch

abstract class BaseTriggerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): RecyclerView(context, attrs, defStyleAttr),
    BaseTriggerListener {

    internal val viewModel: JOINStoriesViewModel = JOINGraph.viewModel

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Captured once when the view is built; the `init` setter uses this reading rather than
     * querying connectivity again.
     */
    private val networkInfo = connectivityManager.activeNetworkInfo
    /**
     * Besides marking the 75% event as sent, this flag stops the listener body from doing any more
     * checks once it is true.
     */
    private var viewed75 = false
    private var viewed50 = false
    protected var firstClick = false


    /** Set `PlayerConfiguration` values of component
     * @param [playerConfiguration] PlayerConfiguration
     */
    var playerConfiguration: PlayerConfiguration = PlayerConfiguration()

    /** Set `JOINStoriesInit` values of component
     *
     * @param [init] JOINStoriesInit
     */
    var `init`: JOINStoriesInit = JOINStoriesInit("")
        get() = field
        set(value) {
            // The field is stored before fetching so the visibility listener's events read the new
            // alias.
            field = value
            // When connected, the fetch is forced and a storiesFetched event follows; when offline
            // (or no active network), force is false and no event is sent.
            val isNetwork = networkInfo != null && networkInfo.isConnected
            fetchStories(value, isNetwork)
        }

    /** Handle analytics trigger events
     * @see JOINStoriesAnalyticsListener
     * @see JOINStoriesTriggerEventType
     */
    var joinAnalyticsListener: JOINStoriesAnalyticsListener? = null

    var joinListener: JOINStoriesListener? = null

    /**
     * Passed to fetchTriggerStories, so subclasses must have it ready before `init` is assigned.
     */
    internal abstract var coverSize: Pair<Int, Int>

    /**
     * Invoked by the view model as the fetch callback with each state it reports.
     */
    internal abstract fun handleState(state: TriggerState)


    /**
     * Recomputed on every access: scans only the direct children of the activity's content view
     * and returns the first FeedPlayer, or null when there is no activity or no such child.
     */
    internal val player: FeedPlayer?
        get() {
            (getActivity(context))?.let {
                val rootView = it.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
                for (i in 0 until rootView.childCount) {
                    val nextChild = rootView.getChildAt(i)
                    if(nextChild is FeedPlayer) {
                        return nextChild
                    }
                }
            }
            return null
        }

    /**
     * Closes the feed through FeedControllerListener; does nothing when player is null.
     */
    fun dismissPlayer() {
        player?.let {
            (it as FeedControllerListener).closeFeed()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        JOINStories.initPlayer(context)
    }

    override fun onDetachedFromWindow() {
        // Removed before super so no visibility events are sent after the view leaves the window.
        viewTreeObserver.removeOnPreDrawListener(visibilityListener)
        super.onDetachedFromWindow()
    }

    protected fun fetchStories(initValue: JOINStoriesInit, fromNetwork: Boolean) {
        viewModel.fetchTriggerStories(
            alias = initValue.alias, force = fromNetwork,
            maxStories = initValue.maxStories, coverSize = coverSize,
            customParameters = initValue.customParameters,
            handleState = this::handleState
        )
        // The event is requested right after the fetch call, not when handleState later receives a
        // result.
        if (fromNetwork) {
            viewModel.sendTriggerEvent("storiesFetched", alias = initValue.alias) {
                joinAnalyticsListener?.onTriggerAnalyticsCallback(
                    JOINStoriesTriggerEventType.StoriesFetched, it)
            }
        }
    }

    /**
     * Scales targetView from 0 to 1 over 150 ms around the centre of startView's global visible
     * rect; e.g. a rect of (100,200)-(300,400) gives pivot (200,300). completion runs when the
     * animation ends.
     */
    protected fun animateAppearance(startView: View, targetView: View, completion: () -> Unit) {
        val cellRect = Rect()
        startView.getGlobalVisibleRect(cellRect)
        val scaleUpX = ObjectAnimator.ofFloat(targetView, "scaleX", 0f, 1f)
        val scaleUpY = ObjectAnimator.ofFloat(targetView, "scaleY", 0f, 1f)

        targetView.pivotX = cellRect.centerX().toFloat()
        targetView.pivotY = cellRect.centerY().toFloat()
        val set = AnimatorSet()
        set.playTogether(
            scaleUpX,
            scaleUpY
        )
        set.duration = 150
        set.interpolator = AccelerateInterpolator()


        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                completion()
                // Only pivotX is reset; pivotY keeps the cell centre.
                targetView.pivotX = 0f
            }
        })
        set.start()
    }


    /**
     * Shrinks targetView to zero while moving its x and y to 0, with the pivot at endView's
     * visible centre. The starting scale values are read from this trigger view's own scaleX and
     * scaleY.
     */
    protected fun animateDisappearance(targetView: View, endView: View, completion: () -> Unit) {
        val cellRect = Rect()
        endView.getGlobalVisibleRect(cellRect)
        val set = AnimatorSet()

        targetView.pivotX = cellRect.centerX().toFloat()
        targetView.pivotY = cellRect.centerY().toFloat()

        val scaleDownX = ObjectAnimator.ofFloat(targetView, "scaleX", scaleX, 0f)
        val scaleDownY = ObjectAnimator.ofFloat(targetView, "scaleY", scaleY, 0f)
        val translateY = ObjectAnimator.ofFloat(targetView, "y", targetView.y, 0f)
        val translateX = ObjectAnimator.ofFloat(targetView, "x", targetView.x, 0f)
        set.playTogether(
            scaleDownX,
            scaleDownY,
            translateY,
            translateX
        )
        set.duration = 150
        set.interpolator = AccelerateInterpolator()

        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                completion()
                // resetPivot exists only from API 28, so on older devices the pivot stays at the
                // end view's centre.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    targetView.resetPivot()
                }
            }
        })
        set.start()
    }

    internal fun setContentViewed(tvalue: TriggerValue) {
        viewModel.setContentViewed(tvalue)
    }

    /**
     * Asynchronous: completion runs later on mainLocalScope and only if the content was viewed;
     * otherwise nothing is called.
     */
    internal fun isContentViewed(tvalue: TriggerValue, completion: () -> Unit) {
        JOINGraph.mainLocalScope.launch {
            if (viewModel.isContentViewed(tvalue)) {
                completion()
            }
        }
    }

    /**
     * Only view holders currently bound are affected, so items bound later keep their own
     * clickable state; returns at once when there is no adapter.
     */
    protected fun enableItems(isEnable: Boolean) {
        val totalCount = adapter?.itemCount ?: return
        for (i in 0 until totalCount) {
            findViewHolderForAdapterPosition(i)?.itemView?.apply {
                this.isClickable = isEnable
            }
        }
    }

    private fun removeVisibilityListener() {
        viewTreeObserver.removeOnPreDrawListener(visibilityListener)
    }

    /**
     * True when the view overlaps the display at all. Example: with x = -50 and width 100, x +
     * width = 50 > 0, so it counts as on screen.
     */
    private fun onScreen(view: View): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]

        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels

        return (x < screenWidth && x + view.width > 0 &&
                y < screenHeight && y + view.height > 0)
    }

    /**
     * Reused on every pre-draw pass so no Rect is allocated per frame.
     */
    private val childRect = Rect()

    // Sends the 50% and 75% visibility events of the first item once each
    private val visibilityListener = ViewTreeObserver.OnPreDrawListener {
            // Falls back to the RecyclerView itself when position 0 has no bound holder.
            val holderView = this.findViewHolderForAdapterPosition(0)
            val viewGroup = holderView?.itemView ?: this

            viewGroup.getGlobalVisibleRect(childRect)
            // Visible height as a percentage. Example: 150 visible pixels of a 200-pixel item
            // gives 75.
            val viewHeightFraction = (childRect.bottom - childRect.top) / viewGroup.height.toFloat() * 100

            // When the first qualifying pass already shows 75% or more, both the 50% and 75%
            // events are sent in that same pass.
            if(!viewed75 && onScreen(viewGroup)) {
                if (viewHeightFraction >= 50 && !viewed50) {
                    viewed50 = true
                    viewModel.sendTriggerEvent("componentVisible50", alias = init.alias) {
                        joinAnalyticsListener?.onTriggerAnalyticsCallback(
                            JOINStoriesTriggerEventType.ComponentVisible50, it)
                    }
                }
                if(viewHeightFraction >= 75 && !viewed75) {
                    viewed75 = true
                    viewModel.sendTriggerEvent("componentVisible75", alias = init.alias) {
                        joinAnalyticsListener?.onTriggerAnalyticsCallback(
                            JOINStoriesTriggerEventType.ComponentVisible75, it)
                    }
                    removeVisibilityListener()
                }
            }
        // Returning true lets the frame draw normally.
        true
    }

    init {
        // Declared after visibilityListener because initializers run in order, so the listener is
        // already set when it is registered here.
        viewTreeObserver.addOnPreDrawListener(visibilityListener)
    }
}
