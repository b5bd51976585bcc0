/*
 * Adds, refreshes and removes the SDK's floating button inside an activity's content FrameLayout,
 * locating it by a fixed view id. showFloatingButton reuses an existing button or creates, wires
 * and attaches a new one, then pushes the configuration, readiness and channel into it on every
 * call. hideFloatingButton detaches it again. Activities in the excluded list are skipped when
 * showing, but not when hiding.
 */
package com.quavitro.conversation.sdk.feature.defaultfloatingbutton

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxActivity
import com.quavitro.conversation.sdk.feature.chatbox.attachment.AttachmentActivity
import com.quavitro.conversation.sdk.feature.chatbox.attachment.ImageAttachmentViewerActivity
import com.quavitro.conversation.sdk.feature.conversation.ConversationChannel
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.video.VideoActivity
import com.quavitro.conversation.sdk.feature.video.VideoLobbyActivity

// Activities on which the default floating button is never shown.
private val excludedActivities: Array<Class<out AppCompatActivity>> = arrayOf(
    ChatboxActivity::class.java,
    AttachmentActivity::class.java,
    ImageAttachmentViewerActivity::class.java,
    VideoLobbyActivity::class.java,
    VideoActivity::class.java,
)

/**
 * Does nothing when no button with that id sits under the content view, so a second call is a
 * no-op.
 */
internal fun Activity.hideFloatingButton() {
    val rootView = findViewById<FrameLayout>(android.R.id.content)
        ?.findViewById<DefaultFloatingButton>(
            R.id.quavitro_sdk_default_floating_button
        )

    if (rootView != null) {
        logWithException(
            this,
            Logger.Level.VERBOSE,
            "Hiding default conversation button.",
            null
        )
        findViewById<FrameLayout>(android.R.id.content)?.removeView(rootView)
    }
}

internal fun Activity.showFloatingButton(
    configuration: DefaultFloatingButtonConfiguration,
    isSdkReady: Boolean,
    channel: ConversationChannel,
    clickListener: View.OnClickListener
) {
    // Compares the exact runtime class, so a subclass of an excluded activity still gets the
    // button.
    if (excludedActivities.contains(this::class.java)) {
        return
    }

    // Reusing a found button prevents stacking a second one; the click listener is set only on
    // creation, so a new listener passed later is not applied to an existing button.
    val rootView = findViewById<FrameLayout>(android.R.id.content)
        ?.findViewById<DefaultFloatingButton>(
            R.id.quavitro_sdk_default_floating_button
        ) ?: run {
        val button = DefaultFloatingButton(this, null, 0)
        button.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        button.setOnClickListener(clickListener)
        logWithException(
            button,
            Logger.Level.VERBOSE,
            "Showing default conversation button.",
            null
        )

        // If the content view is missing, the button is not attached but is still returned and
        // updated.
        findViewById<FrameLayout>(android.R.id.content)?.addView(button)

        button
    }

    // Runs for both new and reused buttons, so state changes reach a button already on screen.
    rootView.update(configuration, isSdkReady, channel)
}
