/*
 * Bridges the conversation SDK to JS. Each @ReactMethod converts its arguments, which arrive as
 * strings, numbers or ReadableMaps, into the SDK's option and enum types and forwards them to
 * QuaviTroSDK or one of its controllers. Asynchronous calls settle the JS promise through
 * callback(). When a module is created, it adds listeners to the targeting, conversation and
 * chatbox controllers, and those listeners forward SDK events to JS through emit. Secured
 * authentication is a round trip: the SDK's JWE request is stored in jweCallback and announced as
 * an event, and provideJWE or failJWE answers it.
 */
package com.alleren

import android.app.Application
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.authentication.AuthenticationOption
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxConfiguration
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxListener
import com.quavitro.conversation.sdk.feature.conversation.ConversationChannel
import com.quavitro.conversation.sdk.feature.conversation.NoOpConversationListener
import com.quavitro.conversation.sdk.feature.conversation.OngoingConversation
import com.quavitro.conversation.sdk.feature.defaultfloatingbutton.DefaultFloatingButtonOption
import com.quavitro.conversation.sdk.feature.gdpr.GDPREnabledOption
import com.quavitro.conversation.sdk.feature.gdpr.GDPROption
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.targeting.LanguageOption
import com.quavitro.conversation.sdk.feature.targeting.NavigationOption
import com.quavitro.conversation.sdk.feature.targeting.TargetingListener
import com.quavitro.conversation.sdk.feature.targeting.TargetingRule
import com.quavitro.conversation.sdk.feature.transaction.Transaction
import com.quavitro.conversation.sdk.feature.visitor.CustomData
import com.quavitro.conversation.sdk.type.Currency
import com.quavitro.conversation.sdk.type.Language
import java.net.URI
import java.util.Date
import java.util.UUID

/**
 * The conversation SDK for JS: one method per call a host app makes on QuaviTroSDK and its
 * controllers, each settling its promise from the SDK's callback, and the SDK's listeners sent to
 * JS as events.
 */
class QuaviTroModule private constructor(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        /**
         * Only the most recently created module is kept. getInstance replaces it whenever the held
         * module's context is not the very same object as the one passed in.
         */
        private var instance: QuaviTroModule? = null

        /** One module per React context: a new context gets a new module. */
        @JvmStatic
        fun getInstance(reactContext: ReactApplicationContext): QuaviTroModule =
            instance?.takeIf { it.reactApplicationContext === reactContext }
                ?: QuaviTroModule(reactContext).also { instance = it }
    }

    /** The callback of the JWE that the SDK asked JS for, until JS gives it. */
    private var jweCallback: AuthenticationOption.JWECallback? = null

    /**
     * Sends each change in whether an active targeting rule exists as
     * onActiveTargetingRuleAvailabilityUpdated with {available}.
     */
    private val targetingListener = object : TargetingListener {
        override fun onActiveTargetingRuleAvailabilityUpdated(isActiveTargetingRuleAvailable: Boolean) =
            emit("onActiveTargetingRuleAvailabilityUpdated", Arguments.createMap().apply { putBoolean("available", isActiveTargetingRuleAvailable) })
    }

    /**
     * Extends the no-op listener, so only new messages and ongoing-conversation changes are
     * forwarded. A null conversation is sent with null params.
     */
    private val conversationListener = object : NoOpConversationListener() {
        override fun onNewMessageReceived(content: String) =
            emit("onNewMessageReceived", Arguments.createMap().apply { putString("content", content) })

        override fun onOngoingConversationUpdated(ongoingConversation: OngoingConversation?) =
            emit("onOngoingConversationUpdated", ongoingConversation?.toMap())
    }

    /**
     * The chatbox opening and closing reach JS as events with no params.
     */
    private val chatboxListener = object : ChatboxListener {
        override fun onChatboxClosed() = emit("onChatboxClosed", null)

        override fun onChatboxOpened() = emit("onChatboxOpened", null)
    }

    /**
     * Runs once per module instance, when getInstance builds it. The chatbox controller's
     * listeners are reassigned to a new collection with this listener appended, while the other
     * two controllers are added to in place.
     */
    init {
        QuaviTroSDK.targetingController.listeners.add(targetingListener)
        QuaviTroSDK.conversationControllerImpl.listeners.add(conversationListener)
        QuaviTroSDK.chatboxController.listeners = QuaviTroSDK.chatboxController.listeners + chatboxListener
    }

    override fun getName(): String = "QuaviTroModule"

    /**
     * Events go through the device event emitter of this module's own context, under the given
     * name.
     */
    private fun emit(eventName: String, params: WritableMap?) {
        reactApplicationContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    /**
     * Adapts a promise to the SDK callback. Success resolves with null. Failure rejects with the
     * throwable's simple class name as the code and its message as the message.
     */
    private fun callback(promise: Promise) = object : QuaviTroSDK.Callback {
        override fun onSuccess() = promise.resolve(null)

        override fun onFailure(t: Throwable) = promise.reject(t.javaClass.simpleName, t.message, t)
    }

    /**
     * Produces the same {conversationId, channel} shape for the event and for
     * getOngoingConversation, with the channel given as its enum name.
     */
    private fun OngoingConversation.toMap() = Arguments.createMap().apply {
        putString("conversationId", conversationId)
        putString("channel", conversationChannel.name)
    }

    /**
     * Used by presentChatbox. When no activity is current, the application context is passed
     * instead.
     */
    private fun currentContext() = reactApplicationContext.currentActivity ?: reactApplicationContext

    // SDK

    @ReactMethod
    fun initiate(promise: Promise) {
        // Every callback method is delegated to callback(promise), so a failure rejects as in the
        // other methods. Only onSuccess is overridden.
        QuaviTroSDK.initiate(reactApplicationContext.applicationContext as Application, object : QuaviTroSDK.Callback by callback(promise) {
            // The app's screen started before the SDK followed the activities: the SDK is told of it.
            override fun onSuccess() {
                // If no activity is current, nothing is passed to the floating button controller,
                // and the promise still resolves.
                reactApplicationContext.currentActivity?.let(QuaviTroSDK.defaultFloatingButtonControllerImpl.activityLifecycleController::onActivityStarted)
                promise.resolve(null)
            }
        })
    }

    /**
     * [authentication]: `{type: "anonymous" | "simple" | "secured", userId}`; [gdpr]: null, or
     * `{enabled, legalUrl}` (without a legal URL, "More information" reaches JS as an event).
     */
    @ReactMethod
    fun activate(projectId: Int, authentication: ReadableMap, gdpr: ReadableMap?, promise: Promise) {
        // Any type other than "simple" or "secured", including a missing type, selects Anonymous.
        // "simple" with no userId uses an empty string.
        val authenticationOption = when (authentication.getString("type")) {
            "simple" -> AuthenticationOption.Simple(authentication.getString("userId") ?: "")
            "secured" -> AuthenticationOption.Secured(object : AuthenticationOption.JWEProvider {
                // Each request overwrites any JWE callback still pending, and JS is told to answer
                // through provideJWE or failJWE.
                override fun onJWERequested(callback: AuthenticationOption.JWECallback) {
                    jweCallback = callback
                    emit("onJWERequested", null)
                }
            })
            else -> AuthenticationOption.Anonymous
        }
        // Enabled only when gdpr is non-null, has the enabled key and that key is true. For
        // example, {enabled: true} without legalUrl gives the Listener form, while {enabled:
        // false}, {} or null gives Disabled.
        val gdprOption = if (gdpr?.hasKey("enabled") == true && gdpr.getBoolean("enabled")) {
            GDPROption.Enabled(
                gdpr.getString("legalUrl")?.let { GDPREnabledOption.LegalUrl(URI(it)) }
                    ?: GDPREnabledOption.Listener { emit("onGDPRMoreInformationTapped", null) }
            )
        } else GDPROption.Disabled
        QuaviTroSDK.activate(projectId, authenticationOption, gdprOption, callback(promise))
    }

    @ReactMethod
    fun provideJWE(jwe: String) {
        // With no pending request this does nothing. Clearing the field afterwards means a second
        // answer to the same request is ignored.
        jweCallback?.onJWERetrieved(jwe)
        jweCallback = null
    }

    @ReactMethod
    fun failJWE(message: String) {
        // The message is wrapped in a plain Exception for the SDK's failure path.
        jweCallback?.onJWEFailure(Exception(message))
        jweCallback = null
    }

    @ReactMethod
    fun logout(promise: Promise) {
        QuaviTroSDK.logout(callback(promise))
    }

    @ReactMethod
    fun setLogLevel(level: String) {
        // level must be the exact name of a Logger.Level constant, because valueOf throws for any
        // other string.
        QuaviTroSDK.logLevel = Logger.Level.valueOf(level)
    }

    /**
     * Resolves with the status enum's name as a string.
     */
    @ReactMethod
    fun getActivationStatus(promise: Promise) = promise.resolve(QuaviTroSDK.activationStatus.name)

    // Chatbox and floating button

    /** Colours are ARGB integers; keys are ChatboxConfiguration's. */
    @ReactMethod
    fun setupChatbox(configuration: ReadableMap) {
        // JS numbers arrive as doubles. Converting to Long before Int keeps ARGB values above
        // Int.MAX_VALUE: 4294901760.0 (0xFFFF0000) becomes Long 4294901760, and toInt keeps its
        // low 32 bits, giving -65536, where a direct toInt would clamp it.
        fun color(key: String) = if (configuration.hasKey(key)) configuration.getDouble(key).toLong().toInt() else null
        // toolbarTitle, automaticMessage and gdprMessage are always assigned from this, so an
        // absent key sets them to null.
        fun string(key: String) = if (configuration.hasKey(key)) configuration.getString(key) else null
        val chatboxConfiguration = ChatboxConfiguration(fontPath = string("fontPath"))
        chatboxConfiguration.apply {
            // mainColor also fills the outgoing background, accent and toolbar background colours.
            // The specific keys below run afterwards and override it: mainColor red with
            // accentColor blue leaves accent blue and the other three red.
            color("mainColor")?.let {
                mainColor = it
                outgoingMessageBackgroundColor = it
                accentColor = it
                toolbarBackgroundColor = it
            }
            color("incomingMessageBackgroundColor")?.let { incomingMessageBackgroundColor = it }
            color("incomingMessageTextColor")?.let { incomingMessageTextColor = it }
            color("incomingMessageStrokeColor")?.let { incomingMessageStrokeColor = it }
            color("outgoingMessageBackgroundColor")?.let { outgoingMessageBackgroundColor = it }
            color("outgoingMessageTextColor")?.let { outgoingMessageTextColor = it }
            color("outgoingMessageStrokeColor")?.let { outgoingMessageStrokeColor = it }
            color("accentColor")?.let { accentColor = it }
            color("toolbarBackgroundColor")?.let { toolbarBackgroundColor = it }
            color("toolbarMainColor")?.let { toolbarMainColor = it }
            toolbarTitle = string("toolbarTitle")
            automaticMessage = string("automaticMessage")
            gdprMessage = string("gdprMessage")
        }
        QuaviTroSDK.chatboxController.setupChatbox(chatboxConfiguration)
    }

    @ReactMethod
    fun presentChatbox() = QuaviTroSDK.chatboxController.presentChatbox(currentContext())

    @ReactMethod
    fun dismissChatbox() = QuaviTroSDK.chatboxController.dismissChatbox()

    @ReactMethod
    fun isChatboxPresented(promise: Promise) = promise.resolve(QuaviTroSDK.chatboxController.isChatboxPresented())

    @ReactMethod
    fun setupDefaultFloatingButton(enabled: Boolean) =
        QuaviTroSDK.defaultFloatingButtonController.setupDefaultFloatingButton(
            if (enabled) DefaultFloatingButtonOption.Enabled() else DefaultFloatingButtonOption.Disabled
        )

    // Targeting

    private fun targetingRule(uuid: String, channel: String?) =
        TargetingRule(UUID.fromString(uuid), ConversationChannel.valueOf(channel ?: "CHAT"))

    /** [channel]: "CHAT" or "VIDEO"; null is CHAT. */
    @ReactMethod
    fun activateTargetingRule(uuid: String, channel: String?) =
        QuaviTroSDK.targetingController.activateTargetingRule(targetingRule(uuid, channel))

    /** [option]: "keep", "clear", or "activate" with the new rule's [uuid] and [channel]. */
    @ReactMethod
    fun registerUserNavigation(option: String, uuid: String?, channel: String?) =
        QuaviTroSDK.targetingController.registerUserNavigation(
            when (option) {
                "clear" -> NavigationOption.ClearActiveRule
                "activate" -> NavigationOption.ActivateNewRule(targetingRule(uuid ?: "", channel))
                else -> NavigationOption.KeepActiveRule
            }
        )

    @ReactMethod
    fun isActiveTargetingRuleAvailable(promise: Promise) =
        promise.resolve(QuaviTroSDK.targetingController.isActiveTargetingRuleAvailable())

    /**
     * Resolves null when no rule is active, otherwise {id, channel}.
     */
    @ReactMethod
    fun getActiveTargetingRule(promise: Promise) = promise.resolve(
        QuaviTroSDK.targetingController.activeTargetingRule()?.let {
            Arguments.createMap().apply {
                putString("id", it.id)
                putString("channel", it.conversationChannel.name)
            }
        }
    )

    /** [code]: an ISO 639-1 code, or null for the device's language. */
    @ReactMethod
    fun setLanguage(code: String?) {
        // code must match a Language constant name exactly, because valueOf throws otherwise. Null
        // selects LanguageOption.Default.
        QuaviTroSDK.targetingController.language =
            code?.let { LanguageOption.Custom(Language.valueOf(it)) } ?: LanguageOption.Default
    }

    /**
     * Resolves null when there is no ongoing conversation, otherwise the same map that
     * onOngoingConversationUpdated sends.
     */
    @ReactMethod
    fun getOngoingConversation(promise: Promise) =
        promise.resolve(QuaviTroSDK.conversationController.ongoingConversation()?.toMap())

    // Push notifications

    @ReactMethod
    fun registerPushToken(token: String) = QuaviTroSDK.notificationController.registerPushToken(token)

    @ReactMethod
    fun enablePushNotifications(promise: Promise) =
        QuaviTroSDK.notificationController.enablePushNotifications(callback(promise))

    @ReactMethod
    fun disablePushNotifications(promise: Promise) =
        QuaviTroSDK.notificationController.disablePushNotifications(callback(promise))

    /** [data]: a push message's data, string values. */
    @ReactMethod
    fun isQuaviTroPushNotification(data: ReadableMap, promise: Promise) = promise.resolve(
        QuaviTroSDK.notificationController.isQuaviTroPushNotification(
            data.toHashMap().mapValues { it.value.toString() }
        )
    )

    /**
     * Both notification helpers are given the application context, never the current activity.
     */
    @ReactMethod
    fun createNotificationChannel() = QuaviTroSDK.notificationController.createNotificationChannel(reactApplicationContext)

    @ReactMethod
    fun clearQuaviTroPushNotifications() =
        QuaviTroSDK.notificationController.clearQuaviTroPushNotifications(reactApplicationContext)

    @ReactMethod
    fun getNotificationChannelId(promise: Promise) = promise.resolve(QuaviTroSDK.notificationController.channelId)

    // Transactions and visitor data

    /** [currency]: an ISO 4217 code; [timestampMs]: the purchase's date. */
    @ReactMethod
    fun registerTransaction(id: String, timestampMs: Double, amount: Double, currency: String) =
        QuaviTroSDK.transactionController.register(
            Transaction(id, Date(timestampMs.toLong()), amount, Currency.valueOf(currency))
        )

    /** [entries]: `[{key, value}]`; a whole number is an Int, a fraction a Double. */
    @ReactMethod
    fun registerCustomData(entries: ReadableArray, promise: Promise) {
        // mapNotNull drops entries without a key, and entries whose value is null, an array or a
        // map, without failing the call. For example,
        // [{key:"a",value:3},{key:"b",value:2.5},{value:1}] yields Int 3 for a, Double 2.5 for b
        // and nothing for the keyless entry.
        val customData = (0 until entries.size()).mapNotNull { index ->
            val entry = entries.getMap(index)
            val key = entry.getString("key") ?: return@mapNotNull null
            when (entry.getType("value")) {
                ReadableType.Boolean -> CustomData.fromBoolean(key, entry.getBoolean("value"))
                ReadableType.Number -> entry.getDouble("value").let {
                    // A number with no fractional part becomes an Int, so 3.0 gives 3 and 3.5
                    // stays a Double. A whole value outside Int range is clamped by toInt to
                    // Int.MIN_VALUE or Int.MAX_VALUE.
                    if (it % 1.0 == 0.0) CustomData.fromInt(key, it.toInt()) else CustomData.fromDouble(key, it)
                }
                ReadableType.String -> CustomData.fromString(key, entry.getString("value") ?: "")
                else -> null
            }
        }
        // The SDK receives the filtered list even when it is empty.
        QuaviTroSDK.visitorController.registerCustomData(customData, callback(promise))
    }

    /** Present so NativeEventEmitter on the JS side can call it. */
    @ReactMethod
    fun addListener(eventName: String) {
        // No-op
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        // No-op
    }
}
