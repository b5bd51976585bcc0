/*
 * Keeps a weak reference to the most recently started activity and tells its listeners each time
 * that reference is set or cleared. onActivityStarted always replaces the reference before it
 * notifies listeners. onActivityStopped clears the reference only when the stopped instance is the
 * current one, so an activity started before the previous one stops keeps its place. The other
 * lifecycle callbacks do nothing.
 */
package com.quavitro.conversation.sdk.feature.defaultfloatingbutton

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import java.lang.ref.WeakReference

internal class ActivityLifecycleController(listener: CurrentActivityUpdatedListener) :
    Application.ActivityLifecycleCallbacks {

    /**
     * Called with no arguments, so listeners read the new value from currentActivity themselves.
     */
    fun interface CurrentActivityUpdatedListener {
        fun onCurrentActivityUpdated()
    }

    val listeners = arrayListOf(listener)

    /**
     * Held weakly so this controller does not keep a stopped activity from being collected.
     * Readers must handle get() returning null.
     */
    var currentActivity: WeakReference<Activity>? = null
        private set

    private var startedCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        logMessage(this, Logger.Level.VERBOSE, "onActivityStarted $startedCount")

        // Set before listeners run so that they see the new activity when they read
        // currentActivity.
        currentActivity = WeakReference(activity)
        listeners.forEach { it.onCurrentActivityUpdated() }
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        logMessage(this, Logger.Level.VERBOSE, "onActivityStopped $currentActivity")

        currentActivity?.let { weakReference ->
            val weakActivity = weakReference.get()
            // Only forget the current activity when the stopped one is the current instance
            if (weakActivity != null && weakActivity === activity) {
                currentActivity = null
                listeners.forEach { it.onCurrentActivityUpdated() }
            }
            activity.isChangingConfigurations
            startedCount--
        }
    }

}
