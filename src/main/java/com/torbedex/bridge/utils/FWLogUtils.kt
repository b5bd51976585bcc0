/*
 * Writes debug lines under one tag; the message lambda is evaluated on every call.
 */
package com.torbedex.bridge.utils

import android.util.Log

object FWLogUtils {
    private const val TAG = "FWReactNativeSDK"

    fun d(message: () -> String) {
        Log.d(TAG, message())
    }
}
