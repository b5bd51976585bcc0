// Stand-in for TouchImageView (com.github.MikeOrtiz:touchimageview, not served by the registries
// here): the image view of the attachment viewer, shown without pinch-zoom.
package com.ortiz.touchview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class TouchImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
