/*
 * Extension helpers that scale numbers by the system display density in either direction, map a
 * nullable 0..1 alpha onto 0..255, and find the Activity behind a Context.
 */
package com.telverio.androidsdk.internal.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources

/**
 * Multiplies by density and truncates, so at density 2.75, 10.dp gives 27 (27.5 cut down).
 */
internal val Int.dp get() = (this * Resources.getSystem().displayMetrics.density).toInt()

internal val Double.dp get() = (this * Resources.getSystem().displayMetrics.density).toInt()

internal val Float.dp get() = this * Resources.getSystem().displayMetrics.density

internal val Int.px get() = (this / Resources.getSystem().displayMetrics.density).toInt()

internal val Double.px get() = (this / Resources.getSystem().displayMetrics.density).toInt()

internal val Float.px get() = this / Resources.getSystem().displayMetrics.density

/**
 * Null means fully opaque (255) and values outside 0..1 throw; 0.5f gives 127 because toInt
 * truncates 127.5.
 */
internal fun Float?.convertAlpha() : Int =
    if (this == null) {
        255
    } else if (this < 0.0f || this > 1.0f) {
        throw java.lang.IllegalArgumentException("Illegal value for alpha: $this")
    } else {
        (this * 255).toInt()
    }

/**
 * Unwraps only one ContextWrapper level, so a wrapper whose base is another wrapper yields null.
 */
internal val Context.activity: Activity?
    get() = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext as? Activity
        else -> null
    }
