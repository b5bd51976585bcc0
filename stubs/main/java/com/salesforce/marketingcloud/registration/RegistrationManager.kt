// Stand-in for the marketing-cloud push SDK, which no registry serves here (see README): only the
// members that com.prinedor.sfmc.SFMCModule calls, keeping their state in memory for the app process.
package com.salesforce.marketingcloud.registration

import android.os.Handler
import android.os.Looper

class RegistrationManager internal constructor() {
    fun interface RegistrationEventListener {
        fun onRegistrationReceived(registration: Registration)
    }

    /** The contact's registration as the SDK reported it: push state and attributes. */
    class Registration(private val pushEnabled: Boolean, val attributes: Map<String, String>) {
        fun pushEnabled() = pushEnabled
    }

    inner class Editor {
        private val changes = mutableMapOf<String, String>()

        fun setAttribute(key: String, value: String) = apply { changes[key] = value }

        fun commit(): Boolean {
            attributes.putAll(changes)
            return true
        }
    }

    val attributes = mutableMapOf<String, String>()
    private val listeners = mutableListOf<RegistrationEventListener>()

    fun edit() = Editor()

    fun registerForRegistrationEvents(listener: RegistrationEventListener) {
        listeners += listener
    }

    fun unregisterForRegistrationEvents(listener: RegistrationEventListener) {
        listeners -= listener
    }

    internal fun pushChanged(pushEnabled: Boolean) {
        val registration = Registration(pushEnabled, attributes.toMap())
        Handler(Looper.getMainLooper()).post { listeners.toList().forEach { it.onRegistrationReceived(registration) } }
    }
}
