/*
 * Gives each instance one session with a random id, and tells observers when the app's count of
 * started activities leaves or returns to zero. Observers get Created when they register, then
 * Resumed on the first start after zero and Paused when the last started activity stops.
 */
package com.zendevia.sessionmanager.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.sessionmanager.SessionObserver
import com.zendevia.sessionmanager.SessionState
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** One session from the SDK's start; it pauses when no activity of the app is started, and resumes with one. */
internal class DefaultSessionManager(application: Application) : SessionManager, Application.ActivityLifecycleCallbacks {
    private val session = UUID.randomUUID().toString()
    /**
     * Copy-on-write: forEach walks a snapshot, so an observer that registers from inside a
     * callback does not disturb the loop.
     */
    private val observers = CopyOnWriteArrayList<SessionObserver>()
    /**
     * Activities between onStart and onStop. Only a move to or from zero raises an event, not each
     * start or stop.
     */
    private var startedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun getSession() = session

    override fun registerSessionObserver(observer: SessionObserver) {
        observers += observer
        observer.onSessionStateChanged(SessionState.Created)
    }

    override fun onActivityStarted(activity: Activity) {
        // The old value is compared: 0→1 gives Resumed, and 1→2 gives nothing.
        if (startedActivities++ == 0) observers.forEach { it.onSessionStateChanged(SessionState.Resumed) }
    }

    override fun onActivityStopped(activity: Activity) {
        // The new value is compared: 1→0 gives Paused, and 2→1 gives nothing.
        if (--startedActivities == 0) observers.forEach { it.onSessionStateChanged(SessionState.Paused) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
