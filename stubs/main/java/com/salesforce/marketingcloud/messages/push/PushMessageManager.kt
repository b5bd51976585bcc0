// Stand-in for the marketing-cloud push SDK, which no registry serves here (see README): only the
// members that com.prinedor.sfmc.SFMCModule calls, keeping their state in memory for the app process.
package com.salesforce.marketingcloud.messages.push

import com.salesforce.marketingcloud.registration.RegistrationManager
import java.util.UUID

class PushMessageManager internal constructor(private val registration: RegistrationManager) {
    var isPushEnabled = false
        private set
    var pushToken: String? = null
        private set

    fun enablePush() {
        isPushEnabled = true
        pushToken = pushToken ?: UUID.randomUUID().toString()
        registration.pushChanged(true)
    }

    fun disablePush() {
        isPushEnabled = false
        pushToken = null
        registration.pushChanged(false)
    }
}
