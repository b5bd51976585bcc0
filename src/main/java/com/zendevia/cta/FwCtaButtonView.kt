package com.zendevia.cta

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The player's call-to-action button, in the video player's layout. */
class FwCtaButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
