package com.zendevia.player.common.pip

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

/** The player's controls and widgets over its video: hidden while the player shows in picture-in-picture mode. */
class PipAwareConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {
    fun onPipModeChanged(isInPipMode: Boolean) {
        isVisible = !isInPipMode
    }
}
