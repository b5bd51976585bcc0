/*
 * Tests how the app sets up the marketing push SDK, driven through a JS host under Robolectric:
 * push state and attributes at start, notification taps, the migrateTo command and user consent.
 * push() fetches the push module from SFMCSdk.requestSdk and relies on its callbacks having run
 * before it returns, while config reads the current push module config. Registration events record
 * each pushEnabled value, so a reconfiguration shows up as a disable followed by an enable. A
 * restart is simulated by calling the application's onCreate and then settling the host.
 */
package com.prinedor.sfmc

import android.content.Context
import android.content.Intent
import com.alleren.R
import com.alleren.host.JsHost
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.sfmcsdk.PushModuleInterface
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SFMCModuleTest {
    private val host = JsHost()

    private fun push(): PushModuleInterface {
        // module!! throws if the SDK callbacks had not run by the time requestSdk returned.
        var module: PushModuleInterface? = null
        SFMCSdk.requestSdk { sdk -> sdk.mp { module = it } }
        return module!!
    }

    /**
     * Throws if the SDK has no config or no push module config.
     */
    private val config get() = SFMCSdk.config!!.pushModuleConfig!!

    /**
     * The platform notification service, distinct from the SDK's NotificationManager used to
     * deliver and tap.
     */
    private val notifications get() = host.application.getSystemService(android.app.NotificationManager::class.java)

    /**
     * Sends one object with the new app id and token plus a fixed mId, server URL and sender id.
     */
    private fun migrateTo(appId: String, accessToken: String) = host.call("SFMCModule", "migrateTo", JSONArray().put(
        org.json.JSONObject(mapOf("appId" to appId, "accessToken" to accessToken, "mId" to "1234567",
            "serverUrl" to "https://push.test.invalid/", "fcmSenderId" to "42"))))

    @Test
    fun pushIsConfiguredAndEnabledAtStart() {
        assertEquals("00000000-0000-0000-0000-000000000000", config.applicationId)
        assertTrue(push().pushMessageManager.isPushEnabled)
        // At start the migrated attribute is the string "false", not a boolean.
        assertEquals("false", push().registrationManager.attributes["migrated"])
    }

    @Test
    fun aNotificationTapOpensItsUrl() {
        // Covers both a web URL and a custom-scheme URL; nextStartedActivity consumes the started
        // intent, so each iteration sees only its own tap.
        for (url in listOf("https://shop.test/sale", "alleren://product/42")) {
            val id = NotificationManager.deliver("Sale", url)
            assertEquals(R.drawable.sfmc_notification_icon, shadowOf(notifications).getNotification(id).smallIcon.resId)
            NotificationManager.tap("Sale")
            val intent = shadowOf(host.application).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
    }

    @Test
    fun aNotificationWithoutUrlHasNoTapAction() {
        // Without a URL the notification has no content intent, and a tap starts no activity.
        val id = NotificationManager.deliver("News", null)
        assertNull(shadowOf(notifications).getNotification(id).contentIntent)
        NotificationManager.tap("News")
        assertNull(shadowOf(host.application).nextStartedActivity)
    }

    @Test
    fun migrateToTheSameCredentialsResolvesAtOnce() {
        val events = mutableListOf<Boolean>()
        // Records pushEnabled from each registration event, so an empty list means push was never
        // reconfigured.
        push().registrationManager.registerForRegistrationEvents { events += it.pushEnabled() }
        // Migrating to the current credentials resolves without disabling or re-enabling push.
        migrateTo(config.applicationId!!, config.accessToken!!)
        assertEquals("SFMCModule.migrateTo resolved", host.results.single().first)
        assertEquals(listOf<Boolean>(), events)
    }

    @Test
    fun migrateToNewCredentialsSavesThemAndSetsPushUpAgain() {
        val events = mutableListOf<Boolean>()
        push().registrationManager.registerForRegistrationEvents { events += it.pushEnabled() }
        migrateTo("new-app", "new-token")
        assertEquals("SFMCModule.migrateTo resolved", host.results.single().first)
        // New credentials disable push and then enable it again; the token is persisted under
        // mcAccessToken in SFMC_PREFERENCES, and migrated stays "false".
        assertEquals(listOf(false, true), events)
        assertEquals("new-app", config.applicationId)
        assertEquals("https://push.test.invalid/", config.marketingCloudServerUrl)
        assertTrue(push().pushMessageManager.isPushEnabled)
        assertEquals("false", push().registrationManager.attributes["migrated"])
        val prefs = host.application.getSharedPreferences("SFMC_PREFERENCES", Context.MODE_PRIVATE)
        assertEquals("new-token", prefs.getString("mcAccessToken", null))
    }

    @Test
    fun twoMigrationsInARowConfigureOnceEachAndEndOnTheSecondCredentials() {
        val events = mutableListOf<Boolean>()
        push().registrationManager.registerForRegistrationEvents { events += it.pushEnabled() }
        migrateTo("first-app", "first-token")
        migrateTo("second-app", "second-token")
        assertEquals(List(2) { "SFMCModule.migrateTo resolved" }, host.results.map { it.first })
        // Each migration gives its own false/true pair and its own resolve; the config ends on the
        // second credentials.
        assertEquals(listOf(false, true, false, true), events)
        assertEquals("second-app", config.applicationId)
    }

    @Test
    fun migrateToIsRejectedWhilePushIsDisabledAndAppliesAtTheNextStart() {
        // With push disabled, migrateTo rejects and marks migrated as "true"; the next onCreate
        // applies the new app id and turns push back on.
        push().pushMessageManager.disablePush()
        migrateTo("new-app", "new-token")
        assertEquals("SFMCModule.migrateTo rejected", host.results.single().first)
        assertEquals("true", push().registrationManager.attributes["migrated"])
        host.application.onCreate()
        host.settle()
        assertEquals("new-app", config.applicationId)
        assertTrue(push().pushMessageManager.isPushEnabled)
    }

    @Test
    fun userConsentSwitchesAnalyticsAndIsRememberedForTheNextStart() {
        // Analytics are off until consent; consent true switches on both analytics flags and
        // persists across onCreate, and consent false switches both off.
        assertFalse(config.analyticsEnabled)
        host.call("SFMCModule", "updateUserConsent", JSONArray("[true]"))
        assertTrue(push().analyticsManager.analyticsEnabled && push().analyticsManager.piAnalyticsEnabled)
        host.application.onCreate()
        host.settle()
        assertTrue(config.analyticsEnabled)
        host.call("SFMCModule", "updateUserConsent", JSONArray("[false]"))
        assertFalse(push().analyticsManager.analyticsEnabled || push().analyticsManager.piAnalyticsEnabled)
    }
}
