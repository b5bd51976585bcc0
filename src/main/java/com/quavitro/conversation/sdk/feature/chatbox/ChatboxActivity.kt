/*
 * Shows the chat screen by hosting one ChatboxFragment under a toolbar styled from the SDK's
 * current chatbox configuration. While alive, the activity is a configuration listener on the
 * chatbox controller, so any change rebuilds the toolbar. It also collects DismissChatboxEvent
 * from the EventBus to close itself. Picked attachments are handed to the hosted fragment, and
 * both registrations made in onCreate are undone in onDestroy.
 */
package com.quavitro.conversation.sdk.feature.chatbox

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.TextView
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.databinding.QuavitroSdkChatboxActivityBinding
import com.quavitro.conversation.sdk.feature.chatbox.attachment.AttachmentActivity
import com.quavitro.conversation.sdk.feature.chatbox.attachment.UploadFile
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logWithException
import com.quavitro.conversation.sdk.feature.tracking.TrackedEvent
import com.quavitro.conversation.sdk.feature.tracking.track
import com.quavitro.conversation.sdk.utility.EventBus
import com.quavitro.conversation.sdk.utility.cancelSubscriptions
import com.quavitro.conversation.sdk.utility.setFontFromAsset
import kotlinx.coroutines.flow.filterIsInstance

internal class ChatboxActivity : AttachmentActivity(), ChatboxConfigurationListener {

    private lateinit var binding: QuavitroSdkChatboxActivityBinding
    /**
     * onCreate replaces this with the fragment the manager restored after recreation, so that
     * afterwards onFileReady feeds the fragment actually attached to the container.
     */
    private var fragment = ChatboxFragment()

    companion object {
        // FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a non-activity context such as
        // the application context.
        fun start(context: Context) {
            Intent(context, ChatboxActivity::class.java)
                .run { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                .also { context.startActivity(it) }
        }

        // Does the same logging, tracking and finish as the toolbar up button, and is invoked
        // whenever a DismissChatboxEvent arrives.
        fun ChatboxActivity.closeChatbox() {
            logWithException(Logger.Level.VERBOSE, "close", null)
            track(TrackedEvent.Chatbox.ChatboxClosed)
            finish()
        }
    }

    override fun onFileReady(uploadFile: UploadFile) {
        logWithException(Logger.Level.VERBOSE, "sendAttachment", null)
        fragment.onFileReady(uploadFile)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logWithException(Logger.Level.VERBOSE, "onCreate", null)
        binding = QuavitroSdkChatboxActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()

        QuaviTroSDK.chatboxControllerImpl.chatboxConfigurationListeners.add(this)
        // After a configuration change the fragment manager re-adds the previous fragment itself,
        // and adding the new one as well would stack two fragments in the container.
        val restored = supportFragmentManager
            .findFragmentById(R.id.quavitro_sdk_chatbox_fragment_container) as? ChatboxFragment
        if (restored != null) {
            fragment = restored
        } else {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.quavitro_sdk_chatbox_fragment_container, fragment)
                .commit()
        }

        val caller = ChatboxActivity::class.java.name
        // The collector runs in the SDK's event bus scope, not in the activity's lifecycle, so the
        // returned job is stored to be cancelled later.
        val job = QuaviTroSDK.eventBusScope {
            EventBus.events
                .filterIsInstance<DismissChatboxEvent>()
                .collect { closeChatbox() }
        }
        // Register the job under the caller's name
        if (EventBus.subscriptions[caller] == null) {
            // Entries are keyed by class name, so every ChatboxActivity instance, including one
            // created before the old one is destroyed, shares and appends to the same list.
            EventBus.subscriptions[caller] = mutableListOf(job)
        } else {
            EventBus.subscriptions.getValue(caller).add(job)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        logWithException(Logger.Level.VERBOSE, "onDestroy", null)
        QuaviTroSDK.chatboxControllerImpl.chatboxConfigurationListeners.remove(this)
        // This is the counterpart to the job registered under this class's name in onCreate.
        this.cancelSubscriptions()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is the up arrow enabled in setupToolbar, and it closes the chatbox the
        // same way a dismiss event does.
        return if (item.itemId == android.R.id.home) {
            logWithException(Logger.Level.VERBOSE, "close", null)
            track(TrackedEvent.Chatbox.ChatboxClosed)
            finish()
            true
        } else
            super.onOptionsItemSelected(item)
    }

    override fun onChatboxConfigurationChanged(configuration: ChatboxConfiguration) {
        setupToolbar()
    }

    private fun setupToolbar() {
        val configuration = QuaviTroSDK.chatboxControllerImpl.chatboxConfiguration

        binding.quavitroSdkChatboxToolbar.let { toolbar ->
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // A null or empty toolbarTitle falls back to the SDK's default title string.
            supportActionBar?.title = if (configuration.toolbarTitle.isNullOrEmpty())
                resources.getString(R.string.quavitro_conversation_title)
            else
                configuration.toolbarTitle
            // This runs after the title is set, so the toolbar's title TextView exists among its
            // children. Only direct children are styled.
            configuration.fontPath?.let { path ->
                for (i in 0 until toolbar.childCount) {
                    val view = toolbar.getChildAt(i)
                    if (view is TextView) {
                        view.setBackgroundColor(Color.TRANSPARENT)
                        view.setFontFromAsset(view.context.assets, path)
                    }
                }
            }
            configuration.toolbarMainColor?.let { color ->
                for (i in 0 until toolbar.childCount) {
                    val view = toolbar.getChildAt(i)
                    // The up arrow is an ImageButton child, so it takes the main colour along with
                    // the title and subtitle.
                    if (view is ImageButton) {
                        view.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                    }
                }
                toolbar.setTitleTextColor(color)
                toolbar.setSubtitleTextColor(color)
            }
            // A colour left unset keeps whatever the toolbar already has, so a later configuration
            // with null does not bring back the layout's colour.
            configuration.toolbarBackgroundColor?.let { color ->
                toolbar.setBackgroundColor(color)
            }
        }
    }

    /**
     * The event carries no data. Each open chatbox activity collects it, so posting any instance
     * to the EventBus closes all of them.
     */
    internal class DismissChatboxEvent
}
