package com.zendevia.player.common.widget.title

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

/** The title bar's caption of the item, shown unless the options hide it. */
class TitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    fun setTitle(title: String?, isVisible: Boolean) {
        text = title
        this.isVisible = isVisible && !title.isNullOrEmpty()
    }
}
