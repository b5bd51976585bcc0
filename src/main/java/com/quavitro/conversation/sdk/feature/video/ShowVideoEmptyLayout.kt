/*
 * Sets the empty-video placeholder's visibility, its progress indicator and, optionally, its text.
 * The two flags are applied independently, so the progress can be on while the layout itself is
 * hidden.
 */
package com.quavitro.conversation.sdk.feature.video

import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.showVideoEmptyLayout(
    emptyLayoutVisible: Boolean,
    loadingVisible: Boolean,
    activity: VideoActivity,
    @StringRes message: Int
) {
    logMessage(Logger.Level.VERBOSE, "showVideoEmptyLayout $emptyLayoutVisible $loadingVisible")
    activity.binding.quavitroSdkVideoEmptyLayout.isVisible = emptyLayoutVisible
    // Setting isGone to the negation means the progress is visible exactly when loadingVisible is
    // true.
    activity.binding.quavitroSdkVideoEmptyProgress.isGone = !loadingVisible
    // Passing View.NO_ID skips setText, so the text already shown stays as it was.
    if (message != View.NO_ID) activity.binding.quavitroSdkVideoEmptyText.setText(message)
}
