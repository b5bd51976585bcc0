package com.zendevia.sdk

import com.zendevia.authentication.Authenticator
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.module.provide
import com.zendevia.featuretoggle.ToggleHub
import com.zendevia.imageloading.firework.imageLoaderModule
import com.zendevia.logger.LogAppender
import com.zendevia.logger.Logger
import com.zendevia.player.common.pip.PipSession
import com.zendevia.sdk.internal.sdkModule
import com.zendevia.shopping.shoppingFeatureModule
import com.zendevia.tracking.TrackingLevel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The SDK's entry: started once by the host app, it builds the SDK's graph and signs in. */
object TorbeDex {
    /** Which tracking events are sent; [TrackingLevel.ESSENTIAL_ONLY] leaves it to the environment settings. */
    @Volatile
    var trackingLevel = TrackingLevel.ALL

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var initialization: Job? = null
    private var remoteLogAppender: LogAppender? = null

    /**
     * Builds the SDK's graph for the config in [GlobalDiScope] (with the shopping of the players and the modules of
     * the config's livestream player initializers), then fetches the sign-in token and the feature flags. One of
     * the callbacks is called on the main thread: [success], or [error] with what failed. An init
     * replaces an earlier one, whose callbacks are then not called.
     */
    fun init(config: TorbeDexConfig, success: () -> Unit, error: (Any) -> Unit) {
        initialization?.cancel()
        val module = sdkModule(config)
        GlobalDiScope.module(imageLoaderModule)
        GlobalDiScope.module(module)
        GlobalDiScope.module(shoppingFeatureModule)
        config.livestreamPlayerInitializers.forEach { GlobalDiScope.module(it.livestreamPlayerModule) }
        remoteLogAppender?.let(Logger::removeAppender)
        remoteLogAppender = module.provide<LogAppender>().also(Logger::addAppender)
        initialization = scope.launch {
            val failure = try {
                if (module.provide<Authenticator>().getRefreshedToken().isValid()) {
                    module.provide<ToggleHub>().init()
                    null
                } else {
                    "No sign-in token for the app id ${config.clientId}: it was refused or the backend can't be reached"
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.toString()
            }
            withContext(Dispatchers.Main) { if (failure == null) success() else error(failure) }
        }
    }

    /** Closes the player shown in picture-in-picture mode, if one is. */
    fun closePip() = PipSession.closePip()
}
