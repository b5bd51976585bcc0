/*
 * A layout shadow node that acts as its own Yoga measure function and reports a fixed size of zero
 * width by a height handed in as local data; setting that data marks the node dirty so Yoga
 * measures it again.
 */
package com.telverio.reactnativesdk

import com.facebook.react.uimanager.LayoutShadowNode
import com.facebook.yoga.YogaMeasureFunction
import com.facebook.yoga.YogaMeasureMode
import com.facebook.yoga.YogaMeasureOutput
import com.facebook.yoga.YogaNode

class CustomListShadowNode : LayoutShadowNode(), YogaMeasureFunction {
    private var measuredHeight = 0

    init {
        setMeasureFunction(this)
    }

    override fun setLocalData(data: Any?) {
        super.setLocalData(data)
        // The local data must be an Int; a null or any other type throws a ClassCastException
        // here.
        measuredHeight = data as Int
        dirty()
    }

    override fun measure(
        node: YogaNode?,
        width: Float,
        widthMode: YogaMeasureMode?,
        height: Float,
        heightMode: YogaMeasureMode?
    ): Long {
        // Width and both measure modes are ignored, so the result is always 0 by the last height
        // received, for example 0 by 120.
        return YogaMeasureOutput.make(0, measuredHeight)
    }

}
