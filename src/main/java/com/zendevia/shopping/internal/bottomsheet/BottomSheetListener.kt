package com.zendevia.shopping.internal.bottomsheet

/** What the shopping sheet tells of itself: each state of its behaviour, and taps outside it. */
internal interface BottomSheetListener {
    fun onStateChanged(newState: Int)

    fun onDismissed()

    fun onExpanded()

    fun onCollapsed()

    fun onTouchOutside()
}
