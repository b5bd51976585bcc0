/*
 * Bubble trigger view adapted for React Native. It has horizontal spacing setters, and a helper is
 * invoked when layout is requested and on attach and detach.
 */
package com.telverio.reactnativesdk.bubble

import android.content.Context
import com.telverio.androidsdk.ui.BubbleTriggerView
import com.telverio.reactnativesdk.helpers.ReactNativeRecyclerViewHelper
import com.telverio.reactnativesdk.helpers.dp

class RCTJOINStoriesBubbleView(context: Context) : BubbleTriggerView(context) {
  /**
   * Margin and padding both write the same left and right padding, so whichever is set last wins;
   * margin 8 gives 8.dp on each side with clipping on.
   */
  var margin: Int = 0
    set(value) {
      field = value
      setPadding(margin.dp, 0, margin.dp, 0)
      clipToPadding = true
    }

  var padding: Int = 0
    set(value) {
      field = value
      setPadding(padding.dp, 0, padding.dp, 0)
      clipToPadding = false
    }

  var reactContext: Context? = null

  /**
   * Each access builds a new helper around this view; no state is kept between calls.
   */
  private val helper
    get() = ReactNativeRecyclerViewHelper(this)

  override fun requestLayout() {
    super.requestLayout()

    helper.onRequestLayout {
      onLayout(false, left, top, right, bottom)
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    helper.onDetachedFromWindow()
  }


  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The grid is set up before the helper's attach handling runs.
    helper.setupGridView()
    helper.onAttachedToWindow()
  }
}
