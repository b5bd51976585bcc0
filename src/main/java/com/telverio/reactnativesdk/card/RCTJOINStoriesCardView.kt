/*
 * Card trigger view used by the React Native card manager. It keeps the last horizontal padding
 * and margin it was given, and forwards layout requests and window attach and detach events to a
 * recycler view helper.
 */
package com.telverio.reactnativesdk.card

import android.content.Context
import com.facebook.react.bridge.ReactContext
import com.telverio.androidsdk.ui.CardTriggerView
import com.telverio.reactnativesdk.helpers.ReactNativeRecyclerViewHelper
import com.telverio.reactnativesdk.helpers.dp

class RCTJOINStoriesCardView(context: Context) : CardTriggerView(context) {

    private var margin = 0
    private var padding = 0

    /**
     * Applies the value in dp to both left and right padding with clipping off, so content can
     * draw into the padded area. The raw, unconverted value is kept for getPadding.
     */
    fun setPadding(horizontalPadding: Int) {
        padding = horizontalPadding
        setPadding(horizontalPadding.dp, 0, horizontalPadding.dp, 0)
        clipToPadding = false
    }

    fun setMargin(horizontalMargin: Int) {
        margin = horizontalMargin
        setPadding(horizontalMargin.dp, 0, horizontalMargin.dp, 0)
        clipToPadding = true
    }

    fun getMargin(): Int {
        return margin
    }

    fun getPadding(): Int {
        return padding
    }

    // A fresh helper is created on every access
    private val helper: ReactNativeRecyclerViewHelper
        get() = ReactNativeRecyclerViewHelper(this)

    var reactContext: ReactContext? = null

    /**
     * After the normal layout request, the helper gets a callback that reruns onLayout with the
     * view's current bounds.
     */
    override fun requestLayout() {
        super.requestLayout()
        helper.onRequestLayout { onLayout(false, left, top, right, bottom) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        helper.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helper.setupGridView()
        helper.onAttachedToWindow()
    }
}
