/*
 * Flips the button group's visibility by cloning the root layout's constraints into a
 * ConstraintSet, editing that copy and passing it to the activity's applyConstraints. In portrait
 * it also re-anchors the thumbnail's bottom edge so that it follows the group.
 */
package com.quavitro.conversation.sdk.feature.video

import android.content.res.Configuration
import androidx.constraintlayout.widget.ConstraintSet
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.toggleButtonGroupVisibility(
    groupState: Int,
    activity: VideoActivity
) {
    // groupState is the group's visibility before the toggle, and any value other than VISIBLE,
    // such as GONE or INVISIBLE, leads to showing the group.
    val current = groupState == ConstraintSet.VISIBLE

    // Change visibility group
    val visibility = if (current) ConstraintSet.GONE else ConstraintSet.VISIBLE
    logMessage(Logger.Level.VERBOSE, "toggleButtonGroupVisibility current:$current")
    val set = ConstraintSet()
    set.clone(activity.binding.quavitroSdkRootLayout)
    set.setVisibility(R.id.quavitro_sdk_button_group, visibility)

    // Adjust video view constraints
    val orientation = activity.resources.configuration.orientation
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        // Clearing first drops the old bottom anchor so only one remains: a hidden group puts the
        // thumbnail's bottom on the parent's bottom, and a shown group puts it on the mic's top.
        set.clear(R.id.quavitro_sdk_thumbnail_video_root, ConstraintSet.BOTTOM)
        set.connect(
            R.id.quavitro_sdk_thumbnail_video_root,
            ConstraintSet.BOTTOM,
            if (current) ConstraintSet.PARENT_ID else R.id.quavitro_sdk_mic,
            if (current) ConstraintSet.BOTTOM else ConstraintSet.TOP
        )
        // The same large margin is applied in both cases, and landscape leaves the thumbnail
        // constraints untouched.
        set.setMargin(
            R.id.quavitro_sdk_thumbnail_video_root,
            ConstraintSet.BOTTOM,
            activity.resources.getDimensionPixelSize(R.dimen.quavitro_common_margin_large)
        )
    }

    activity.applyConstraints(set)
}
