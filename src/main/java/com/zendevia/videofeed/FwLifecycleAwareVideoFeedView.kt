/*
 * Adds lifecycle handling to the feed view: init registers the view as an observer, pause and
 * resume act on the preview player's ExoPlayer when there is one, and the owner's destruction runs
 * destroy.
 */
package com.zendevia.videofeed

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zendevia.viewoptions.ViewOptions

/** A video feed that follows a lifecycle: its preview pauses and resumes with it, and it stops when it is destroyed. */
open class FwLifecycleAwareVideoFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FwVideoFeedView(context, attrs), DefaultLifecycleObserver {
    private var lifecycleOwner: LifecycleOwner? = null

    fun init(lifecycleOwner: LifecycleOwner, viewOptions: ViewOptions) {
        // This must come first: the base init calls destroy, which would remove the observer and
        // clear the owner if they were set before it; it also drops an earlier owner's
        // registration.
        init(viewOptions)
        this.lifecycleOwner = lifecycleOwner.also { it.lifecycle.addObserver(this) }
    }

    override fun onPause(owner: LifecycleOwner) {
        autoplayPlayerManager?.autoPlayPlayer?.exoPlayer?.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        autoplayPlayerManager?.autoPlayPlayer?.exoPlayer?.play()
    }

    override fun onDestroy(owner: LifecycleOwner) = destroy()

    override fun destroy() {
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner = null
        super.destroy()
    }
}
