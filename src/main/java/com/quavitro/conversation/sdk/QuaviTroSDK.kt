/*
 * Runs the conversation SDK as one process-wide object. It builds the API clients and feature
 * controllers and wires them together, and it drives a status through OFF, INITIALIZED, ACTIVATING
 * and ACTIVATED. Calls must come in order: initiate sets up preferences, logging, the security
 * provider and lifecycle callbacks. Then activate validates its input, fetches a visitor token on
 * the IO dispatcher and finishes activation on the main thread. Controllers reach shared state
 * through this object, mainly sdkScope and withActivatedSdk, and logout clears preferences and
 * state and closes the scope.
 */
package com.quavitro.conversation.sdk

import android.app.Application
import android.util.Log
import androidx.emoji2.text.EmojiCompat
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.quavitro.conversation.sdk.feature.authentication.AuthTokenRefresher
import com.quavitro.conversation.sdk.feature.authentication.AuthenticationOption
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxController
import com.quavitro.conversation.sdk.feature.chatbox.ChatboxControllerImpl
import com.quavitro.conversation.sdk.feature.conversation.ConversationChannel
import com.quavitro.conversation.sdk.feature.conversation.ConversationController
import com.quavitro.conversation.sdk.feature.conversation.ConversationControllerImpl
import com.quavitro.conversation.sdk.feature.conversation.LocalMessageProvider
import com.quavitro.conversation.sdk.feature.defaultfloatingbutton.DefaultFloatingButtonController
import com.quavitro.conversation.sdk.feature.defaultfloatingbutton.DefaultFloatingButtonControllerImpl
import com.quavitro.conversation.sdk.feature.gdpr.GDPROption
import com.quavitro.conversation.sdk.feature.graphql.ApiResponse
import com.quavitro.conversation.sdk.feature.graphql.GraphQLApi
import com.quavitro.conversation.sdk.feature.logger.GraylogLogger
import com.quavitro.conversation.sdk.feature.logger.GraylogWriter
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.log
import com.quavitro.conversation.sdk.feature.notification.NotificationController
import com.quavitro.conversation.sdk.feature.notification.NotificationControllerImpl
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor
import com.quavitro.conversation.sdk.feature.satisfaction.SatisfactionApi
import com.quavitro.conversation.sdk.feature.targeting.TargetingController
import com.quavitro.conversation.sdk.feature.targeting.TargetingControllerImpl
import com.quavitro.conversation.sdk.feature.tracking.TrackedEvent
import com.quavitro.conversation.sdk.feature.tracking.TrackingApi
import com.quavitro.conversation.sdk.feature.tracking.track
import com.quavitro.conversation.sdk.feature.transaction.TransactionController
import com.quavitro.conversation.sdk.feature.transaction.TransactionControllerImpl
import com.quavitro.conversation.sdk.feature.visitor.VisitorController
import com.quavitro.conversation.sdk.feature.visitor.VisitorControllerImpl
import com.quavitro.conversation.sdk.utility.CloseableCoroutineScope
import com.quavitro.conversation.sdk.utility.EventBus
import java.io.IOException
import java.net.URL
import java.security.GeneralSecurityException
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

/**
 *  quaviTro SDK's main entry point. In order to perform any action, the sdk needs to be activated by
 *  setting a projectId, a userjwt, and possibly GDPR parameters.
 */
object QuaviTroSDK {

    private val TAG = "QuaviTroSDK"

    /**
     * A SupervisorJob means one failing child coroutine does not cancel the others. Any exception
     * a child leaves uncaught goes to the handler, which only logs it.
     */
    internal val sdkScope: CloseableCoroutineScope = CloseableCoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, error ->
        log(Logger.Level.ERROR, "Error in SDK coroutine scope", error)
    })

    @JvmStatic
    var logLevel: Logger.Level = Logger.Level.WARNING
        set(value) {
            // This uses android Log directly, so the change is printed whatever the current level
            // is.
            Log.i(TAG, "[quaviTro SDK] Updating log level from $field to $value")
            field = value
        }

    internal var environment: Environment = Environment.ProdHA
        set(value) {
            // The environment can change only while the status is OFF or INITIALIZED. During
            // ACTIVATING or ACTIVATED the setter logs an error and keeps the old value.
            when (activationStatus) {
                ActivationStatus.ACTIVATING,
                ActivationStatus.ACTIVATED -> log(Logger.Level.ERROR, "Impossible to " +
                    "update environment, SDK is in use.")
                else -> {
                    // The clients are updated only when the value really changes. Setting the same
                    // environment again still assigns the field but makes no client calls.
                    if (field != value) {
                        graphQLApi.setEnvironment(value)
                        conversationControllerImpl.setEnvironment(value)
                        satisfactionApi.environment = value
                        trackingApi.environment = value
                    }
                    field = value
                }
            }
        }

    /**
     * Object properties are initialised in declaration order, so these clients are built with the
     * default ProdHA environment.
     */
    internal val graphQLApi: GraphQLApi = GraphQLApi(environment)
    internal val satisfactionApi = SatisfactionApi(environment)
    internal val trackingApi = TrackingApi(environment)

    internal val defaultFloatingButtonControllerImpl: DefaultFloatingButtonControllerImpl =
        DefaultFloatingButtonControllerImpl()
    internal val chatboxControllerImpl: ChatboxControllerImpl =
        ChatboxControllerImpl()
    internal val conversationControllerImpl: ConversationControllerImpl =
        ConversationControllerImpl(graphQLApi, satisfactionApi, environment)
    internal val notificationControllerImpl: NotificationControllerImpl =
        NotificationControllerImpl(graphQLApi)
    internal val targetingControllerImpl: TargetingControllerImpl =
        TargetingControllerImpl(graphQLApi)
    internal val transactionControllerImpl: TransactionControllerImpl =
        TransactionControllerImpl(graphQLApi)
    internal val visitorControllerImpl: VisitorControllerImpl =
        VisitorControllerImpl(graphQLApi)

    /**
     * Callers can read this, but only code in this module can change it. initiate, activate, the
     * authentication result and logout drive it.
     */
    var activationStatus: ActivationStatus =
        ActivationStatus.OFF
        internal set

    /**
     * Reset to null by clear(). Nothing in this object assigns it a value.
     */
    internal var jweProvider: AuthenticationOption.JWEProvider? = null

    /**
     * This runs after every controller above has been built, because object initializers run in
     * declaration order. It links the controllers in both directions. The transaction controller
     * listens to the floating button's activity lifecycle controller, and the chatbox shares that
     * same controller instead of owning its own.
     */
    init {
        defaultFloatingButtonControllerImpl.conversationController = conversationControllerImpl
        defaultFloatingButtonControllerImpl.targetingController = targetingControllerImpl
        defaultFloatingButtonControllerImpl.chatboxController = chatboxControllerImpl
        defaultFloatingButtonControllerImpl.activityLifecycleController.listeners
            .add(transactionControllerImpl)

        chatboxControllerImpl.activityLifecycleController = defaultFloatingButtonControllerImpl.activityLifecycleController
        chatboxControllerImpl.targetingController = targetingControllerImpl
        chatboxControllerImpl.conversationController = conversationControllerImpl
        chatboxControllerImpl.notificationController = notificationControllerImpl

        conversationControllerImpl.setChatboxController(chatboxControllerImpl)
        conversationControllerImpl.setTargetingController(targetingControllerImpl)
        conversationControllerImpl.setFloatingButtonController(defaultFloatingButtonControllerImpl)

        targetingControllerImpl.setConversationController(conversationControllerImpl)
        visitorControllerImpl.attachConversationController(conversationControllerImpl)
    }

    val chatboxController: ChatboxController
        get() = chatboxControllerImpl

    val conversationController: ConversationController
        get() = conversationControllerImpl

    val defaultFloatingButtonController: DefaultFloatingButtonController
        get() = defaultFloatingButtonControllerImpl

    val notificationController: NotificationController
        get() = notificationControllerImpl

    val targetingController: TargetingController
        get() = targetingControllerImpl

    val transactionController: TransactionController
        get() = transactionControllerImpl

    val visitorController: VisitorController
        get() = visitorControllerImpl

    /**
     *  Activate the quaviTro Conversation SDK
     *  Requires an active internet connection. [initiate] must have been called previously.
     *
     *  @param projectId the unique identifier of your project.
     *  @param authenticationOption you pass to quaviTro your user identifier in order to identify the user
     *  @param gdprOption the options for GDPR compliance.
     *  @param callback Available callbacks are onSuccess and onFailure.
     *  You might want to execute a piece of code when the SDK has been properly activated or to check the exception's description in case of failure.
     */
    @JvmOverloads
    @JvmStatic
    fun activate(
        projectId: Int,
        authenticationOption: AuthenticationOption,
        gdprOption: GDPROption = GDPROption.Disabled,
        callback: Callback? = null
    ) = uiSdkScope {
        // A call made while ACTIVATING only logs. Its callback is never called, not even once the
        // first activation has finished.
        when (activationStatus) {
            ActivationStatus.OFF -> {
                val notInitiatedException = NotInitiatedException()
                log(Logger.Level.ERROR,
                    notInitiatedException.message!!, notInitiatedException)
                callback?.onFailure(notInitiatedException)
            }
            ActivationStatus.ACTIVATED -> {
                log(Logger.Level.INFO, "quaviTro SDK is already " +
                    "activated.")
                callback?.onSuccess()
            }
            ActivationStatus.ACTIVATING -> {
                log(Logger.Level.INFO, "quaviTro SDK is currently " +
                    "activating.")
            }
            ActivationStatus.INITIALIZED -> {
                // The status is set before any work so that a second activate call on the main
                // thread takes the ACTIVATING branch.
                activationStatus = ActivationStatus.ACTIVATING
                log(Logger.Level.INFO, "Starting quaviTro Conversation SDK " +
                    "activation.")

                // Only the synchronous steps are covered here. authenticateVisitor starts its own
                // coroutine and returns at once, so token failures are reported from there
                // instead.
                try {
                    validateProjectId(projectId)
                    validateAuthenticationOption(authenticationOption)

                    conversationControllerImpl.setGdprOption(gdprOption)

                    authenticateVisitor(
                        projectId = projectId,
                        authOption = authenticationOption,
                        callback = callback
                    )
                } catch (e: Exception) {
                    log(Logger.Level.VERBOSE, "Error during activation: " +
                        "${e.message}")
                    // The status goes back to INITIALIZED so that activate can be called again. An
                    // exception that is not an ActivationException is thrown again after this
                    // reset and reaches the sdkScope handler.
                    activationStatus = ActivationStatus.INITIALIZED
                    if (e is ActivationException) {
                        log(Logger.Level.ERROR, "Error activating " +
                            "SDK", e)
                        callback?.onFailure(e)
                        defaultFloatingButtonControllerImpl.updateChatButton()
                    } else throw e
                }
            }
        }
    }

    private fun authenticateVisitor(projectId: Int, authOption: AuthenticationOption,
                            callback: Callback?) {
        log(Logger.Level.VERBOSE, "Requesting visitor JWT token.")

        ioSdkScope {
            // The VUID stored by an earlier activation is sent back to the server. On first use it
            // is the empty default.
            val currentVuid =
                PreferencesAccessor.getItem(PreferenceItem.VISITOR_VUID, "") as String
            val jwtResponse = graphQLApi.authenticateVisitor(projectId, authOption, currentVuid)

            jwtResponse.log(Logger.Level.INFO, "Visitor token request succeeded.")
            jwtResponse.log(Logger.Level.VERBOSE, "Saving visitor JWT.")

            // On success, the raw token, the VUID (only if the payload carries one) and the token
            // refresher are all updated before activateSdk runs.
            if (jwtResponse is ApiResponse.Success) {
                with(jwtResponse.value) {
                    PreferencesAccessor.setItem(PreferenceItem.VISITOR_JWT_TOKEN, rawToken)
                    payload.vuid?.let {
                        PreferencesAccessor.setItem(PreferenceItem.VISITOR_VUID, it)
                    }
                    AuthTokenRefresher.updateToken(jwtResponse.value)
                }
                activateSdk(callback)
                // Only non-anonymous options record a session start.
                if (authOption !is AuthenticationOption.Anonymous)
                    track(TrackedEvent.Auth.SessionStarted)
            } else {
                // The failure is handled on the main thread, like activate's own handling. The
                // status is reset so activation can be tried again.
                uiSdkScope {
                    activationStatus = ActivationStatus.INITIALIZED
                    val exception = QuaviTroSDK.UserAuthenticationException()
                    log(Logger.Level.ERROR, "Error authenticating " +
                          "visitor", exception)
                    callback?.onFailure(exception)
                }
            }
        }
    }

    private fun activateSdk(callback: Callback?) = uiSdkScope {
        // The status is set first, so any follow-up call below that checks withActivatedSdk will
        // go ahead.
        activationStatus = ActivationStatus.ACTIVATED
        defaultFloatingButtonControllerImpl.activityLifecycleController

        val savedPushToken = PreferencesAccessor.getItem(PreferenceItem.PUSH_TOKEN,
            "") as String
        // A push token saved earlier is registered again after each activation. The empty default
        // means no token has been stored.
        if (savedPushToken.isNotEmpty()
        ) {
            notificationControllerImpl.registerPushToken(
                savedPushToken
            )
        }

        transactionControllerImpl.sendStoredTransactions()
        conversationControllerImpl.restartConversation(true)
        conversationControllerImpl.checkSatisfactionStatus()
        conversationControllerImpl.checkFileUploadAccess()

        log(Logger.Level.INFO, "✅ quaviTro Conversation SDK activated, the"
            + " version is 2.13.1-rnbackport.")

        callback?.onSuccess()
    }

    @Throws(
        GooglePlayServicesNotAvailableException::class,
        GooglePlayServicesRepairableException::class,
        IOException::class,
        GeneralSecurityException::class
    )
    /**
     * The status becomes INITIALIZED only after every step has succeeded. A throw at any step
     * leaves it OFF, which is what lets initiate retry. URL rejects a malformed log URL with an
     * IOException, and getInstance throws a GeneralSecurityException if TLSv1.2 is missing.
     */
    private fun initiateSdk(application: Application) {
        val context = application.applicationContext

        // Encrypted preferences are set up first, because the rest of the SDK reads and writes
        // through PreferencesAccessor.
        PreferencesAccessor.initEncryptedPreferences(context)

        // Makes sure the Graylog logger object is loaded
        GraylogLogger
        val graylogUrl = URL(environment.logUrl)
        GraylogWriter.initialize(graylogUrl)

        // This throws the Google Play services exceptions listed above when the provider cannot be
        // installed.
        ProviderInstaller.installIfNeeded(context)
        SSLContext.getInstance("TLSv1.2")

        EmojiCompat.init(context)

        LocalMessageProvider.initialize(context)

        // Lifecycle callbacks are registered on the application, so the floating button controller
        // sees every activity.
        application.registerActivityLifecycleCallbacks(
            defaultFloatingButtonControllerImpl.activityLifecycleController
        )

        Log.i(TAG, "quaviTro SDK is now initialized.")
        activationStatus = ActivationStatus.INITIALIZED
        track(TrackedEvent.Sdk.Loaded)
    }

    /**
     * Initiate the quaviTro SDK. Must be called before [activate] can be used.
     * Re-call it after [logout] with a new Application is not needed.
     */
    @JvmStatic
    fun initiate(application: Application, callback: Callback? = null) = uiSdkScope {
        // Any status other than OFF counts as already initialised and reports success without
        // doing anything. Calling it again after logout is therefore a no-op.
        if (activationStatus == ActivationStatus.OFF) {
            Log.i(TAG, "Initiating quaviTro SDK")
            // Any Throwable from the first attempt clears all stored preferences, then
            // initialisation is retried exactly once. Only a failure on that second try reaches
            // onFailure.
            try {
                initiateSdk(application)
                callback?.onSuccess()
            } catch (error: Throwable) {
                Log.e(TAG, "Error while initializing quaviTro SDK", error)
                try {
                    PreferencesAccessor.clearPreferences(application.applicationContext)
                    Log.w(TAG, "Retrying SDK initialization once")
                    initiateSdk(application)
                    callback?.onSuccess()
                } catch (error: Throwable) {
                    Log.e(TAG, "Error again while initializing quaviTro SDK", error)
                    callback?.onFailure(error)
                }
            }
        } else {
            Log.i(TAG, "quaviTro SDK is already initialized.")
            callback?.onSuccess()
        }
    }

    /**
     * Disables push notifications for the current user, then deactivates the SDK.
     */
    @JvmStatic
    fun logout(callback: Callback? = null) = uiSdkScope {
        log(Logger.Level.INFO, "Starting quaviTro Conversation SDK " +
            "deactivation.")
        // Logout goes on whether disabling push works or not. Both outcomes continue into
        // logoutSDK with the caller's callback.
        notificationControllerImpl.disablePushNotifications(object : Callback {
            override fun onSuccess() = logoutSDK(callback)
            override fun onFailure(t: Throwable) = logoutSDK(callback)
        })
    }

    /**
     * Clears all state and closes the SDK scope.
     */
    private fun logoutSDK(callback: Callback? = null) {
        clear()
        // OFF is left unchanged. Any other status drops to INITIALIZED, so activate can run again
        // without calling initiate.
        if (activationStatus != ActivationStatus.OFF)
            activationStatus = ActivationStatus.INITIALIZED
        try {
            // Closing the scope is called here in the logout flow. Only an IOException from close
            // is caught and logged.
            sdkScope.close()
        } catch (e: IOException) {
            log(Logger.Level.ERROR, "Error closing SDK " +
                "coroutine scope", e)
        }
        track(TrackedEvent.Auth.SessionFinished(null))

        log(Logger.Level.INFO, "✅ quaviTro Conversation SDK deactivated")
        callback?.onSuccess()
    }

    /**
     * Only the Simple option is checked, and only for an empty userId. Every other option is saved
     * without any check.
     */
    private fun validateAuthenticationOption(authenticationOption: AuthenticationOption) {
        when (authenticationOption) {
            is AuthenticationOption.Simple ->
                if (authenticationOption.userId.isEmpty()) {
                    throw InvalidUserIdException()
                }
            else -> {
            }
        }

        log(Logger.Level.VERBOSE, "Saving AuthenticationOption.")
        authenticationOption.saveToPref()
    }

    private fun validateProjectId(projectId: Int) {
        // -1 is the same value used as the default when reading PROJECT_ID below. It is the only
        // value rejected, so 0 or other negative numbers pass.
        if (projectId == -1) {
            throw InvalidProjectIdException()
        }

        val oldId = PreferencesAccessor.getItem(PreferenceItem.PROJECT_ID, -1) as Int
        // Switching projects clears the earlier project's state before the new id is saved. For
        // example, a stored 42 followed by activate(7) calls clear() and then stores 7. A first
        // run, read as -1, clears nothing.
        if (oldId != -1 && oldId != projectId) {
            clear()
        }

        log(Logger.Level.VERBOSE, "Saving project identifier.")
        PreferencesAccessor.setItem(PreferenceItem.PROJECT_ID, projectId)
    }

    /**
     * Only ACTIVATED runs successOperation. OFF, INITIALIZED and ACTIVATING all log and then run
     * failureOperation, which does nothing by default.
     */
    internal fun withActivatedSdk(method: String, successOperation: () -> Unit, failureOperation: () -> Unit = {}) {
        if (activationStatus == ActivationStatus.ACTIVATED) {
            successOperation()
        } else {
            log(Logger.Level.INFO, "$method: SDK is not activated." +
                " Please call QuaviTroSDK.activate() and retry.")
            failureOperation()
        }
    }

    internal fun clear() {
        targetingControllerImpl.clear()
        conversationControllerImpl.clear()
        defaultFloatingButtonControllerImpl.updateChatButton()
        jweProvider = null

        // This is read before the loop below removes any preference.
        val isAuthenticated = AuthenticationOption.restoreFromPreferences() !is AuthenticationOption.Anonymous

        // Authenticated users also lose the queued transactions and the visitor's custom data.
        if (isAuthenticated) {
            PreferencesAccessor.removeValue(PreferenceItem.TRANSACTION_QUEUE.key)
            visitorControllerImpl.clearCustomData()
        }

        // What gets removed depends on the user. Authenticated: every preference not flagged
        // sensitive. Anonymous: every preference not flagged persistent.
        for (item in PreferenceItem.values().filter { if (isAuthenticated) !it.isSensitive else !it.isPersistent }) {
            PreferencesAccessor.removeValue(item.key)
        }
    }

    /**
     * This launches in EventBus.scope, not in sdkScope, on the IO dispatcher.
     */
    internal fun eventBusScope(block: suspend CoroutineScope.() -> Unit): Job = EventBus.scope.launch(Dispatchers.IO, block = block)

    internal fun getConversationChannel(): ConversationChannel? {
        val targetingRule = targetingControllerImpl.activeTargetingRule()
        val ongoingConversation = conversationControllerImpl.ongoingConversation()
        // An ongoing conversation's channel takes priority over the active targeting rule. The
        // result is null when neither exists.
        return when {
            ongoingConversation != null -> ongoingConversation.conversationChannel
            targetingRule != null -> targetingRule.conversationChannel
            else -> null
        }
    }

    internal fun ioSdkScope(block: suspend CoroutineScope.() -> Unit): Job
        = sdkScope.launch(Dispatchers.IO, block = block)

    /**
     * Main.immediate runs the block straight away when the caller is already on the main thread,
     * and dispatches to it otherwise. Callbacks from activate, initiate and logout run on the main
     * thread.
     */
    internal fun uiSdkScope(block: suspend CoroutineScope.() -> Unit): Job
        = sdkScope.launch(Dispatchers.Main.immediate, block = block)

    // region ActivationException
    open class ActivationException(
        val description: String = "Error while activating the quaviTro Conversation SDK"
    ) : Exception(description)
    // endregion ActivationException

    // region Internal QuaviTroSDK exception
    internal class NotActivatedException : Exception("SDK is not activated.")
    internal class InvalidVisitorSubscription : Exception()
    internal class InvalidConversationException(message: String) : Exception(message)
    internal class InvalidJwtException : Exception("Invalid JWT")
    internal class GraphQLApiException(message: String) : Exception(message)
    internal class RestApiException(description: String) : Exception(description)
    internal class SatisfactionException : Exception("Unknown value")
    // endregion Internal QuaviTroSDK exception

    interface Callback {
        // Called on success, including when the SDK was already initiated or already activated.
        fun onSuccess()
        fun onFailure(t: Throwable)
    }

    /**
     * activate reports this when the status is still OFF.
     */
    class NotInitiatedException : ActivationException("quaviTro SDK can't be activated yet, you need to " +
            "call initiate() first.")
    class InvalidProjectIdException : ActivationException("The `projectId` is invalid.")
    class InvalidUserIdException : ActivationException("Unable to validate AuthenticationOption.Simple " +
            "The `userId` should not be empty.")
    /**
     * Reported when the visitor token response is not an ApiResponse.Success.
     */
    class UserAuthenticationException : ActivationException("Error while requesting visitor token for " +
            "authentication.")

    /**
     * The shown code moves OFF to INITIALIZED in initiate. It moves INITIALIZED to ACTIVATING to
     * ACTIVATED in activate, falls back to INITIALIZED on failure, and returns to INITIALIZED on
     * logout. It never sets OFF again.
     */
    enum class ActivationStatus {
        OFF,
        INITIALIZED,
        ACTIVATING,
        ACTIVATED;
    }
}
