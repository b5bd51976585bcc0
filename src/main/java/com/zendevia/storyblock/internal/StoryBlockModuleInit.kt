/*
 * Builds the dependency bindings for one story block instance by registering providers on the
 * given DiModule. The activity, instanceId, viewOptions and scope passed in are captured by the
 * factories that need them. Four of them (the view model, analytics mapper, audio state and player
 * orchestrator factories) receive the module itself, and the player orchestrator also gets the
 * scope. The view model is placed straight into module.factories; everything else goes through
 * singleProvide.
 */
package com.zendevia.storyblock.internal

import android.app.Activity
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.datatracking.Presentation
import com.zendevia.di.common.Key
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.analytics.AnalyticsEventsMapper
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.storyblock.internal.log.DefaultLogger
import com.zendevia.viewoptions.ViewOptions

@Suppress("LongMethod")
internal class StoryBlockModuleInit(
    private val activity: Activity,
    private val instanceId: String,
    private val viewOptions: ViewOptions,
    private val scope: DiScope,
) : (DiModule) -> Unit {

    override fun invoke(module: DiModule) {
        // javaObjectType keys this on the boxed java.lang.Boolean class rather than the primitive
        // boolean class that Boolean::class.java would give.
        module.singleProvide(
            Boolean::class.javaObjectType,
            "IS_STORY_BLOCK_SCOPE_QUALIFIER",
            AlwaysTrueFactory,
        )

        module.singleProvide(
            StoryBlockCompactStateProvider::class.java,
            "",
            CompactStateProviderFactory,
        )

        module.singleProvide(
            Activity::class.java,
            "",
            ActivityProviderFactory(activity),
        )

        // Three String bindings are registered (here, and the channel and playlist ids below), and
        // they differ only by qualifier, so a lookup must give the exact qualifier to get the
        // right value.
        module.singleProvide(
            String::class.java,
            "embedInstanceId",
            StringProviderFactory(instanceId),
        )

        module.singleProvide(
            ViewOptions::class.java,
            "",
            ViewOptionsProviderFactory(viewOptions),
        )

        module.singleProvide(
            DefaultLogger::class.java,
            "",
            LoggerFactory,
        )

        // The channel id and the playlist id are both taken from the same viewOptions, through
        // separate factories.
        module.singleProvide(
            String::class.java,
            "CHANNEL_ID_QUALIFIER",
            ChannelIdProviderFactory(viewOptions),
        )

        module.singleProvide(
            String::class.java,
            "PLAYLIST_ID_QUALIFIER",
            PlaylistIdProviderFactory(viewOptions),
        )

        module.singleProvide(
            Presentation::class.java,
            "",
            PresentationFactory,
        )

        // registered as a factory, so every lookup creates a new instance
        val key: Key<StoryBlockViewModel> = createKey("", StoryBlockViewModel::class.java)
        module.factories[key] = StoryBlockViewModelTypeFactory(module)

        module.singleProvide(
            AnalyticsEventsMapper::class.java,
            "",
            AnalyticsEventsMapperFactory(module),
        )

        module.singleProvide(
            AudioStateObservable::class.java,
            "",
            AudioStateObservableFactory(module),
        )

        // The orchestrator factory is the only one that receives the DiScope, which is the same
        // scope that StoryBlockScopeInit installs this module into.
        module.singleProvide(
            PlayerOrchestrator::class.java,
            "",
            PlayerOrchestratorFactory(scope, module),
        )
        
        module.singleProvide(
            ParentScopeHolder::class.java,
            "",
            ParentScopeHolderFactory,
        )
    }

}
