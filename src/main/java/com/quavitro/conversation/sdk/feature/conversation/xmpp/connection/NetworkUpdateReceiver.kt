package com.quavitro.conversation.sdk.feature.conversation.xmpp.connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quavitro.conversation.sdk.utility.sendEvent

/**
 * Catches network-related intent, and redirect them to the Conversation
 * event bus.
 */
internal class NetworkUpdateReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Actions this receiver reacts to; any other broadcast it receives is dropped.
         */
        private val CONNECTIVITY_ACTIONS = listOf(
                // Wifi connectivity changes
                "android.net.wifi.WIFI_STATE_CHANGED",

                // Global connectivity changes
                "android.net.conn.CONNECTIVITY_CHANGE")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or action matches neither entry and is ignored.
        if (CONNECTIVITY_ACTIONS.contains(intent?.action)) {
            sendEvent(
                    this,
                    NetworkConnectionStateUpdateEvent()
            )
        }
    }
}
