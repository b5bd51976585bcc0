package com.alleren

import android.content.Context
import com.facebook.react.ReactActivity
import com.torbedex.bridge.reactnative.FWReactNativeSDK

class MainActivity : ReactActivity() {
    override fun getMainComponentName(): String = "alleren"

    /** In the language chosen through the video commerce SDK, if one was. */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(FWReactNativeSDK.updateBaseContextLocale(newBase))
    }
}
