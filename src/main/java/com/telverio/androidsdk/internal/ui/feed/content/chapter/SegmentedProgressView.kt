/*
 * Shows one horizontal progress bar per chapter and fills them from an ExoPlayer's playback
 * position. Call setupProgressUI before setProgressList, which reads that configuration when it
 * builds the bars. startProgress starts a loop on the main handler that updates the current
 * chapter's bar and reports chapter changes through the callbacks. The loop keeps running until
 * onDestroy removes it and clears the player. The step methods mark bars full or empty and return
 * where to seek in milliseconds.
 */
package com.telverio.androidsdk.internal.ui.feed.content.chapter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.media3.exoplayer.ExoPlayer
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.telverio.androidsdk.FeedProgressConfiguration
import com.telverio.androidsdk.internal.JOINGraph
import com.telverio.androidsdk.internal.ui.dp
import kotlin.math.floor
import kotlin.math.round

internal class SegmentedProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Chapter bounds in seconds (start, end)
    var chapters: List<Pair<Float, Float>> = listOf()

    var player: ExoPlayer? = null

    /**
     * updateProgress posts this same runnable again, so one post from startProgress keeps a loop
     * running while a player is set.
     */
    private val updateProgressRunnable = Runnable { updateProgress() }
    private val progressViews = mutableListOf<LinearProgressIndicator>()
    /**
     * -1 means no chapter has been reported yet, so the first chapter found always triggers
     * chapterChanged.
     */
    private var previousIndex = -1
    private var lastChapterIndex = 0

    private val separatedSize = 2.dp
    var chapterChanged: (Int) -> Unit = {}
    var interactionChapter: () -> Unit = {}

    private lateinit var progressConfiguration: FeedProgressConfiguration
    /**
     * Passed as the animate flag to setProgressCompat and set by the last step call, so a backward
     * step updates bars without animation.
     */
    private var isGoingForward = true

    init {
        id = View.generateViewId()
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /**
     * Adds bars without removing earlier ones, and throws if setupProgressUI has not set
     * progressConfiguration yet.
     */
    fun setProgressList(value: List<Pair<Float, Float>>) {
        chapters = value
        for (i in chapters.indices) {
            val progressBar =
                LinearProgressIndicator(context).apply { this.layoutParams }
            progressBar.apply {
                // Left padding on every bar except the first leaves a 2dp gap between segments.
                if (i != 0) {
                    setPadding(separatedSize, 0, 0, 0)
                }
                setTrackThickness(progressConfiguration.progressThickness.dp)
                setTrackCornerRadius(progressConfiguration.progressRadius.dp)
                setIndicatorColor(progressConfiguration.progressFillColor)
                setTrackColor(progressConfiguration.progressColor)
            }
            addView(progressBar)
            progressViews.add(progressBar)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        // Splits the width evenly and rounds down: for example, 1000 px across 3 chapters gives
        // 333 px each, leaving 1 px unused.
        val childWidth = floor(widthSize / chapters.size).toInt()
        for (i in chapters.indices) {
            val child = getChildAt(i)
            if (child is LinearProgressIndicator) {
                val layoutParams = child.layoutParams
                layoutParams.height = LayoutParams.WRAP_CONTENT
                layoutParams.width = childWidth
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun startProgress() {
        JOINGraph.mainHandler.post(updateProgressRunnable)
    }

    /**
     * Resets the saved chapter's bar to 0 and fills every earlier bar to 100.
     */
    fun initChapterProgress() {
        progressViews[lastChapterIndex].progress = 0
        for (i in 0 until lastChapterIndex) {
            progressViews[i].progress = 100
        }
    }

    /**
     * Start of the saved chapter in milliseconds: a start of 12.5 s gives 12500.
     */
    fun lastChapter() = (chapters[lastChapterIndex].first * 1000).toLong()

    fun getNextStep(index: Int) = getNextOrPreviousStep(index, true)

    fun getPreviousStep(index: Int) = getNextOrPreviousStep(index, false)

    /**
     * With -1, finds the chapter that contains the player position, with both ends included. A
     * position past the last chapter's end always selects the last chapter.
     */
    fun saveChapterRead(index: Int = -1) {
        player?.let {
            lastChapterIndex = index
            val currentTime = it.currentPosition
            if (index == -1) {
                chapters.indexOfFirst {
                    val min = it.first * 1000
                    val max = it.second * 1000
                    return@indexOfFirst currentTime.toFloat() in min..max.toFloat()
                }.takeIf { i -> return@takeIf i in 0..chapters.size }?.let { key ->
                    lastChapterIndex = key
                }
            }
            if (currentTime > (chapters.last().second * 1000)) {
                lastChapterIndex = chapters.lastIndex
            }
        }
    }

    fun onDestroy() {
        JOINGraph.mainHandler.removeCallbacks(updateProgressRunnable)
        previousIndex = -1
        player = null
    }

    private fun updateProgress() {
        player?.let {
            val currentTime = it.currentPosition.toFloat()
            val index = chapters.indexOfFirst {
                val min = it.first * 1000
                val maxValue = it.second * 1000
                // The end is excluded here, so a time exactly on a boundary belongs to the later
                // chapter.
                return@indexOfFirst (min..<maxValue).contains(currentTime)
            }
            // A position of zero is skipped, so no bar moves before playback advances.
            index.takeIf { i -> return@takeIf i in 0..chapters.size && currentTime > 0 }?.let { key ->
                var current = currentTime - (chapters[key].first * 1000)
                current *= 100
                var full =
                    (chapters[key].second * 1000) - (chapters[key].first * 1000)

                // Percent of the chapter played: for a chapter from 10 s to 30 s at 15000 ms,
                // (15000 - 10000) * 100 / 20000 = 25.
                current = round(current / full)
                progressViews[key].setProgressCompat(current.toInt(), isGoingForward)
                interactionChapter()
                if (previousIndex != key) {
                    chapterChanged(key)
                    previousIndex = key
                }
            }
            // Reposts with no delay, so an update runs on every main-loop pass, even when no
            // chapter matches.
            JOINGraph.mainHandler.post(updateProgressRunnable)
        }
    }

    /**
     * Marks the current bar full when moving forward or empty when moving back, then returns the
     * neighbour's start in ms. Returns -1 and empties the bar when there is no neighbour.
     */
    private fun getNextOrPreviousStep(index: Int, isNext: Boolean): Long {
        isGoingForward = isNext
        if (progressViews.size > 0) {
            val nextIndex = if (isNext) index + 1 else index - 1
            val currentProgress = if (isNext) 100 else 0
            if (nextIndex in chapters.indices) {
                progressViews[index].progress = currentProgress
                return (chapters[nextIndex].first * 1000).toLong()
            }
            progressViews[index].progress = 0
        }
        return -1
    }

    fun setupProgressUI(progressConfiguration: FeedProgressConfiguration) {
        this.progressConfiguration = progressConfiguration
    }
}
