package com.telverio.androidsdk.internal.ui.animation

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class CubeOutRotationTransformer(private val animated: (Boolean) -> Unit) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // Only partly visible pages rotate, hinged on the edge facing the center page.
        if (position > -1.0f && position < 1.0f) {
            page.cameraDistance = (page.width * 9).toFloat()
            page.pivotX = if (position < 0.0f) page.width.toFloat() else 0.0f
            page.pivotY = page.height.toFloat() * 0.5f

            // At position -0.5 this is -45 degrees.
            page.rotationY = 90.0f * position
        }
        // Called for every page; 0.12345 gives true, while 0.5 and 0.0 give false.
        animated(hasAtLeastFiveDecimals(position))
    }

    private fun hasAtLeastFiveDecimals(number: Float): Boolean {
        // Convert the number to string and split it by the decimal point
        val parts = number.toString().split(".")

        // Check if there are exactly 2 parts
        if (parts.size == 2) {
            // Check the length of the decimal part
            val decimalPart = parts[1]
            return decimalPart.length >= 5
        }

        return false
    }
}
