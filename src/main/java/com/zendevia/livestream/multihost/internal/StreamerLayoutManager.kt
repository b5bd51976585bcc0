/*
 * Places one inflated user view per uid inside an AspectRatioVideoView. Each view is sized and
 * positioned as fractions of the container, using the layout list chosen by how many streamers
 * there are. addStreamerView creates a view holding a new TextureView, stores it and relayouts.
 * relayout rebuilds the container's children, while relayoutWithSize only moves and resizes
 * existing roots for given dimensions. Both show only bindings whose uid is in streamers, in the
 * order streamers yields them, and give the index-th view the index-th layout entry.
 */
package com.zendevia.livestream.multihost.internal

import android.content.Context
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.zendevia.common.livestream.LivestreamStreamer
import com.zendevia.livestream.MultihostLivestreamLayout
import com.zendevia.livestream.multihost.R
import com.zendevia.livestream.multihost.databinding.FwMultihostUserViewBinding

internal class StreamerLayoutManager(
    private val context: Context,
    private val layoutSettings: Map<Int, List<MultihostLivestreamLayout>>,
) {

    val container: AspectRatioVideoView = AspectRatioVideoView(this, context)
    /**
     * Keyed by uid. A repeated uid overwrites the old binding, which disappears on the next
     * relayout.
     */
    val bindings = linkedMapOf<Int, FwMultihostUserViewBinding>()
    /**
     * Its size selects the layout list and its iteration order sets display order, so update it
     * before relayouting.
     */
    var streamers: Set<LivestreamStreamer> = emptySet()

    fun addStreamerView(uid: Int): TextureView {
        val layoutInflater = LayoutInflater.from(context)
        val userRootView = FwMultihostUserViewBinding.inflate(layoutInflater, container, false)
        val localCameraTextureView = TextureView(context)
        userRootView.userVideo.addView(localCameraTextureView)

        // If the uid is not yet among streamers, the view is stored without an initial or
        // username.
        val streamer = streamers.firstOrNull { it.uid == uid }
        if (streamer != null) {
            UserViewBinder.bind(userRootView, streamer)
        }
        bindings[uid] = userRootView
        relayout()
        return localCameraTextureView
    }

    fun relayout() {
        if (bindings.isEmpty()) {
            container.removeAllViews()
            return
        }

        // With no layout list for this streamer count, the current children are left as they are.
        // Each list must hold at least as many entries as its key, since index can reach the
        // number of shown bindings.
        val viewParams = layoutSettings[streamers.size] ?: return

        // Animated transitions are skipped for right-to-left containers.
        if (container.layoutDirection != View.LAYOUT_DIRECTION_RTL) {
            TransitionManager.beginDelayedTransition(container)
        }
        container.removeAllViews()

        val filteredBindings = filterAndSortBindings(bindings)
        filteredBindings.values.forEachIndexed { index, binding ->
            val layout = viewParams[index]

            // For example, a 1080x1920 container with width 0.5 and height 0.25 gives 540x480
            // pixels.
            val layoutParams = FrameLayout.LayoutParams(
                (container.width * layout.width).toInt(),
                (container.height * layout.height).toInt()
            )

            // x and y are applied in a post, after the view has been added with its layout params
            val target = binding.root
            // The posted block reads the container's size when it runs, so positions follow the
            // size at that moment.
            target.post {
                applyLayoutParams(target, layout, this, layoutParams, binding)
            }

            // Adding at index keeps child order equal to streamer order.
            container.addView(binding.root, index, layoutParams)
        }
    }

    fun relayoutWithSize(containerWidth: Int, containerHeight: Int) {
        if (bindings.isEmpty()) {
            return
        }

        val viewParams = layoutSettings[streamers.size] ?: return

        // Forcing left-to-right also means later relayout calls animate again.
        container.layoutDirection = View.LAYOUT_DIRECTION_LTR

        val filteredBindings = filterAndSortBindings(bindings)

        filteredBindings.values.forEachIndexed { index, binding ->
            val layout = viewParams[index]
            // For example, xAxis 0.25 and a width of 1080 give 270f.
            val xAxis = (layout.xAxis * containerWidth).toFloat()
            val yAxis = (layout.yAxis * containerHeight).toFloat()
            val layoutParams = FrameLayout.LayoutParams(
                (containerWidth * layout.width).toInt(),
                (containerHeight * layout.height).toInt()
            )
            val target = binding.root
            target.post { applyPosition(target, xAxis, yAxis, layoutParams) }
        }
    }

    /**
     * Drops bindings whose uid has no streamer and orders the rest by each uid's position in
     * streamers.
     */
    private fun filterAndSortBindings(bindings: LinkedHashMap<Int, FwMultihostUserViewBinding>): Map<Int, FwMultihostUserViewBinding> {
        if (streamers.isEmpty()) {
            return emptyMap()
        }

        val sortedStreamId = streamers.map { it.uid }
        val filteredMap = linkedMapOf<Int, FwMultihostUserViewBinding>()
        bindings.forEach { (uid, view) ->
            if (sortedStreamId.contains(uid)) {
                filteredMap[uid] = view
            }
        }

        // For example, streamer uids [7, 3] and bindings for 3, 7 and 9 give {7, 3}.
        return filteredMap.toSortedMap {
                a, b -> sortedStreamId.indexOf(a).compareTo(sortedStreamId.indexOf(b))
        }
    }

    companion object {
        /**
         * Position comes from the container's current size, while the size was fixed when relayout
         * ran.
         */
        private fun applyLayoutParams(view: FrameLayout, layout: MultihostLivestreamLayout, container: StreamerLayoutManager, layoutParams: FrameLayout.LayoutParams, binding: FwMultihostUserViewBinding) {
            view.x = (layout.xAxis * container.container.width).toFloat()
            view.y = (layout.yAxis * container.container.height).toFloat()
            view.layoutParams = layoutParams
            // Asks the initial and username views to measure again after the parent's size
            // changed.
            binding.userInitial.requestLayout()
            binding.userUsername.requestLayout()
        }

        private fun applyPosition(view: FrameLayout, xAxis: Float, yAxis: Float, layoutParams: FrameLayout.LayoutParams) {
            view.x = xAxis
            view.y = yAxis
            view.layoutParams = layoutParams
        }

        /**
         * The palette UserViewBinder indexes by username hash.
         */
        val initialColors = arrayOf(
            R.color.fw_multihost__initial_color_1,
            R.color.fw_multihost__initial_color_2,
            R.color.fw_multihost__initial_color_3,
            R.color.fw_multihost__initial_color_4,
            R.color.fw_multihost__initial_color_5,
            R.color.fw_multihost__initial_color_6
        )
    }
}
