package com.zendevia.common

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a connected network now. */
class NetworkMonitor(private val context: Context) {
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
