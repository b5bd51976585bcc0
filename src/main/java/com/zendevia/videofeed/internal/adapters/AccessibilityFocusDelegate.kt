/*
 * Accessibility delegate for one feed item. Each time node info is built, it reports the view and
 * position to the holder's focus callback if the node is focused, and relabels the click action.
 */
package com.zendevia.videofeed.internal.adapters

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.zendevia.videofeed.R

internal class AccessibilityFocusDelegate(
    private val viewHolder: FeedItemViewHolder,
    private val position: Int
) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(
        v: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(v, info)

        if(info.isAccessibilityFocused) {
            viewHolder.onAccessibilityFocused.invoke(v, position)
        }

        val customClick = AccessibilityNodeInfoCompat.AccessibilityActionCompat(
            AccessibilityNodeInfoCompat.ACTION_CLICK,
            viewHolder.itemView.context.getString(R.string.fw_video_feed__talkback_opens_in_full_screen)
        )
        // Reusing the standard ACTION_CLICK id gives the normal click a custom spoken label
        // instead of adding a separate action.
        info.addAction(customClick)
    }
}
