/*
 * Hosts a VideoController built from the VideoCredentials in its start intent, and stops itself
 * when the shared event bus reports that the call ended or the agent disconnected. onCreate starts
 * two collectors in the SDK event bus scope and files their jobs under this class name in
 * EventBus.subscriptions. onStartCommand builds the controller and sets the shared running flag.
 * onDestroy and onTaskRemoved clear the flag, release the controller and call cancelSubscriptions.
 * The companion flag is shared by all instances in the process.
 */
package com.quavitro.conversation.sdk.feature.video

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.utility.EventBus
import com.quavitro.conversation.sdk.utility.cancelSubscriptions
import kotlinx.coroutines.flow.filterIsInstance

class VideoService : Service(){
    companion object {
        /**
         * Set by onStartCommand, cleared by onDestroy and onTaskRemoved, and read by callers
         * through isRunning.
         */
        private var running = false
        val isRunning: Boolean
            get() = running

        private val VIDEO_CREDENTIALS_EXTRA = "VideoService.VIDEO_CREDENTIALS_EXTRA"

        /**
         * Callers must put the VideoCredentials parcelable under this key, because onStartCommand
         * reads it from there.
         */
        val videoCredentialsExtra: String
            get() = VIDEO_CREDENTIALS_EXTRA
    }
    /**
     * Stays null until onStartCommand receives credentials, so teardown uses ?. and skips the
     * release when none were given.
     */
    private var controller: VideoController? = null

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means the service can only be started, not bound.
        return null
    }

    override fun onCreate() {
        super.onCreate()
        logWithException(this, Logger.Level.VERBOSE, "onCreate", null)

        // Stop the service once the call has ended
        val callEndedJob = QuaviTroSDK.eventBusScope {
            EventBus.sharedEvents.filterIsInstance<VideoEvent.CallEnded>().collect {
                stopSelf()
            }
        }
        // Register the job under this caller so it is cancelled with its subscriptions
        val activeSubscriptions = EventBus.subscriptions[this::class.java.name]
        if (activeSubscriptions == null) {
            // The first job under this key creates the list and later jobs append to it, so both
            // collectors share the same entry.
            EventBus.subscriptions[this::class.java.name] = mutableListOf(callEndedJob)
        } else {
            activeSubscriptions.add(callEndedJob)
        }

        // Stop the service when the agent disconnects
        val agentDisconnected = QuaviTroSDK.eventBusScope {
            EventBus.sharedEvents.filterIsInstance<VideoEvent.AgentDisconnected>().collect {
                stopSelf()
            }
        }
        val activeSubscriptions2 = EventBus.subscriptions[this::class.java.name]
        if (activeSubscriptions2 == null) {
            EventBus.subscriptions[this::class.java.name] = mutableListOf(agentDisconnected)
        } else {
            activeSubscriptions2.add(agentDisconnected)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logWithException(this, Logger.Level.VERBOSE, "onDestroy", null)
        logWithException(this, Logger.Level.VERBOSE, "release", null)
        running = false
        controller?.release()
        this.cancelSubscriptions()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        logWithException(this, Logger.Level.VERBOSE, "onStartCommand", null)

        val videoCredentials = intent.getParcelableExtra<VideoCredentials>(VIDEO_CREDENTIALS_EXTRA)
        // Without credentials the service asks to stop itself and the controller stays null.
        if (videoCredentials != null) {
            controller = VideoController(this, videoCredentials)
        } else {
            logWithException(this, Logger.Level.ERROR, "The video credentials are null", null)
            stopSelf()
        }

        running = true
        // START_NOT_STICKY tells Android not to recreate the service after its process is killed
        // unless new start intents are pending.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Runs when the user removes the app's task and repeats the onDestroy teardown.
        super.onTaskRemoved(rootIntent)
        logWithException(this, Logger.Level.VERBOSE, "onTaskRemoved", null)
        logWithException(this, Logger.Level.VERBOSE, "release", null)
        running = false
        controller?.release()
        this.cancelSubscriptions()
    }
}
