/*
 * Tracks the activity that is currently resumed so the rest of the bridge can use it, and it is
 * reached through the static INSTANCE. onCreate stores the provider and subscribes to activity
 * lifecycle callbacks. Resume and pause are the only callbacks that change state, and every
 * ContentProvider data method returns null or 0.
 */
package com.torbedex.bridge

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import com.torbedex.bridge.models.weakProperty

/**
 * Started by Android with the app (it is in the manifest), it keeps the activity that is resumed,
 * for the bridge's calls that need one. It serves no data.
 */
class FWInitializationProvider : ContentProvider(), Application.ActivityLifecycleCallbacks {
    /**
     * Only this class assigns it, and only through the lifecycle callbacks below.
     */
    var resumedActivity: Activity? by weakProperty()
        private set

    override fun onCreate(): Boolean {
        // INSTANCE is lateinit, so reading it before Android creates the provider throws.
        INSTANCE = this
        (context!!.applicationContext as Application).registerActivityLifecycleCallbacks(this)
        return true
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // Clears the field only when the paused activity is the one held, so a late pause from
        // another activity cannot erase a newer resumed one.
        if (resumedActivity === activity) resumedActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        lateinit var INSTANCE: FWInitializationProvider
    }
}
