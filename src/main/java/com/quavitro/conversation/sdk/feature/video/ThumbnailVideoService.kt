/*
 * Shows a thumbnail video view for an ongoing call while the full video screen is closed.
 * VideoActivity starts it with credentials and settings as intent extras, and onStartCommand
 * stores them and starts video in the view. When the view's callback fires, the chatbox and
 * VideoActivity are reopened with the same credentials and settings and the service stops itself.
 * Event bus subscriptions also stop it when the call ends or the agent disconnects, and onDestroy
 * releases the view and cancels those subscriptions.
 */
package com.quavitro.conversation.sdk.feature.video

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.view.View
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxActivity
import com.quavitro.conversation.sdk.feature.chatbox.getFromEventBus
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.tracking.TrackedEvent
import com.quavitro.conversation.sdk.feature.tracking.track
import com.quavitro.conversation.sdk.utility.EventBus
import com.quavitro.conversation.sdk.utility.cancelSubscriptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter

internal class ThumbnailVideoService : Service() {

    companion object {
        private const val credentialsExtraKey = "ThumbnailVideoService.VIDEO_CREDENTIALS_EXTRA"
        private const val settingsExtraKey = "ThumbnailVideoService.VIDEO_SETTINGS_EXTRA"

        internal fun start(
            context: VideoActivity,
            credentials: VideoCredentials,
            settings: VideoSettings
        ) {
            Intent(context, ThumbnailVideoService::class.java)
                .apply {
                    putExtra(credentialsExtraKey, credentials)
                    putExtra(settingsExtraKey, settings)
                }
                .also { context.startService(it) }
        }
    }

    private var thumbnailView: ThumbnailVideoView? = null

    private var credentials: VideoCredentials? = null
    /**
     * Fallback kept when the start intent carries no settings extra; onStartCommand replaces it
     * only when one is present.
     */
    private var settings = VideoSettings(true, true, CameraCapturerCompat.Source.FRONT_CAMERA)

    override fun onCreate() {
        super.onCreate()
        logWithException(Logger.Level.VERBOSE, "onCreate", null)

        thumbnailView = ThumbnailVideoView(context = this) { view ->
            openVideoActivity(
                context = this,
                service = this,
                view = view
            )
        }

        // Stop the service when the call ends or the agent disconnects; jobs are kept under this class name
        val caller = ThumbnailVideoService::class.java.name
        val callEndedJob = QuaviTroSDK.eventBusScope {
            EventBus.sharedEvents.filter { it is VideoEvent.CallEnded }.collect { stopSelf() }
        }
        if (EventBus.subscriptions[caller] == null) {
            EventBus.subscriptions[caller] = mutableListOf(callEndedJob)
        } else {
            (getFromEventBus(caller) as MutableList<Job>).add(callEndedJob)
        }

        val disconnectedCaller = ThumbnailVideoService::class.java.name
        val agentDisconnectedJob = QuaviTroSDK.eventBusScope {
            EventBus.sharedEvents.filter { it is VideoEvent.AgentDisconnected }.collect { stopSelf() }
        }
        // caller and disconnectedCaller hold the same class name, so this check always finds the
        // list created just above and appends the second job to it.
        if (EventBus.subscriptions[disconnectedCaller] == null) {
            EventBus.subscriptions[disconnectedCaller] = mutableListOf(agentDisconnectedJob)
        } else {
            (getFromEventBus(disconnectedCaller) as MutableList<Job>).add(agentDisconnectedJob)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        logWithException(Logger.Level.VERBOSE, "onDestroy", null)

        thumbnailView?.release()
        this.cancelSubscriptions()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        logWithException(Logger.Level.VERBOSE, "onStartCommand", null)

        // A start intent without credentials throws here, since openVideoActivity later
        // dereferences them with !!.
        credentials = intent.getParcelableExtra(credentialsExtraKey)
            ?: throw NullPointerException("The credentials are null")
        settings = intent.getParcelableExtra(settingsExtraKey) ?: settings
        thumbnailView?.startVideo(settings)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Started-only service: binding is not supported, so null is returned.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun openVideoActivity(
        context: Context,
        service: ThumbnailVideoService,
        view: View
    ) {
        ChatboxActivity.start(context)

        // Holds only after onStartCommand has run; a callback before that would throw here.
        val credentials = service.credentials!!
        val settings = service.settings
        Intent(context, VideoActivity::class.java)
            .apply {
                putExtra(VideoActivity.credentialsExtraKey, credentials)
                putExtra(VideoActivity.settingsExtraKey, settings)
                // Needed because the context is a Service rather than an Activity, and starting an
                // activity from outside an activity requires a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            .also { context.startActivity(it) }
        track(TrackedEvent.Chatbox.Video.Displayed)
        // Stopping here runs onDestroy, which releases the thumbnail view and cancels the event
        // bus jobs once VideoActivity has taken over the call.
        service.stopSelf()
    }
}
