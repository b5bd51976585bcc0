package com.zendevia.cta

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zendevia.common.cta.CallToAction
import com.zendevia.viewoptions.CtaOption.CtaMode

/**
 * The player's call-to-action button, in the video player's layout: the action's label at the width of the player's
 * options (the page's, half of it, or the label's); a tap opens the action's URL, or is the host app's to handle.
 */
class FwCtaButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    private val button: Button =
        LayoutInflater.from(ContextThemeWrapper(context, R.style.FwCtaButtonViewParentStyle)).inflate(R.layout.fw_cta__btn_cta, this, false) as Button
    private var mode = CtaMode.FULL_WIDTH

    init {
        addView(button)
    }

    /**
     * Shows [callToAction], or nothing without one. Its tap opens its URL when [sdkHandlesClick], else calls
     * [onHostClick] instead.
     */
    fun init(callToAction: CallToAction?, mode: CtaMode, sdkHandlesClick: Boolean, onHostClick: () -> Unit) {
        isVisible = callToAction != null
        callToAction ?: return
        this.mode = mode
        button.text = callToAction.typeTranslation ?: callToAction.type
        button.layoutParams.width = if (mode == CtaMode.FULL_WIDTH) MATCH_PARENT else WRAP_CONTENT
        button.setOnClickListener {
            if (!sdkHandlesClick) onHostClick()
            else callToAction.url?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mode == CtaMode.COMPACT) button.layoutParams.width = MeasureSpec.getSize(widthMeasureSpec) / 2
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
