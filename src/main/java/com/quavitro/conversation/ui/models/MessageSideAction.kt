/*
 * Closed set of extra actions shown beside a message: a labelled bottom action with an id, or a
 * feedback loop whose state can change.
 */
package com.quavitro.conversation.ui.models

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import com.quavitro.conversation.sdk.R

sealed class MessageSideAction {
    class BottomAction(
        val icon: Drawable?,
        val label: String,
        val actionId: Int
    ) : MessageSideAction()

    /**
     * feedback is mutable and starts as UNDETERMINED; each Feedback value maps to the thumb-up and
     * thumb-down drawables, and only the chosen thumb uses the clicked image.
     */
    class FeedbackLoop(var feedback: Feedback = Feedback.UNDETERMINED) : MessageSideAction() {
        enum class Feedback(@DrawableRes val thumbUpRes: Int, @DrawableRes val thumbDownRes: Int) {
            POSITIVE(R.drawable.quavitro_convui_thumb_up_clicked, R.drawable.quavitro_convui_thumb_down_not_clicked),
            NEGATIVE(R.drawable.quavitro_convui_thumb_up_not_clicked, R.drawable.quavitro_convui_thumb_down_clicked),
            UNDETERMINED(R.drawable.quavitro_convui_thumb_up_not_clicked, R.drawable.quavitro_convui_thumb_down_not_clicked)
        }
    }
}
