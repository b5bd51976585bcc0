package com.zendevia.utility

import android.view.View
import com.zendevia.utility.internal.SingleClickListener

/** Sets a click listener that ignores clicks for a while after one (see [SingleClickListener]). */
fun View.setOnSingleClick(block: (View) -> Unit) = setOnClickListener(object : SingleClickListener() {
    override fun onSingleClick(view: View) = block(view)
})
