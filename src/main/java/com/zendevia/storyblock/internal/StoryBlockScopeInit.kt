/*
 * Sets up a DiScope for one story block by installing a fixed sequence of modules. First comes
 * StoryBlockModuleInit, with the activity, instance id, view options and the scope itself. It is
 * followed by the story block feature, view options and player core modules, then the ads, error
 * reporting, data tracking, channel connector and feed services, and finally the pager, share and
 * player common features.
 */
package com.zendevia.storyblock.internal

import android.app.Activity
import com.zendevia.common.playerCoreScopedModule
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.playerCommonFeatureScopedModule
import com.zendevia.player.common.storyblock.storyBlockFeatureScopedModule
import com.zendevia.viewoptions.ViewOptions
import com.zendevia.viewoptions.viewOptionsScopedModule
import com.zendevia.ads.adsServiceScopedModule
import com.zendevia.error.errorReportingServiceScopedModule
import com.zendevia.datatracking.dataTrackingServiceScopedModule
import com.zendevia.channelconn.lightChannelConnectorScopedModule
import com.zendevia.feed.feedServiceScopedModule
import com.zendevia.player.pager.playerPagerFeatureScopedModule
import com.zendevia.player.pager.optionmenu.shareFeatureScopedModule

internal class StoryBlockScopeInit(
    private val activity: Activity,
    private val instanceId: String,
    private val viewOptions: ViewOptions,
) : (DiScope) -> Unit {

    override fun invoke(scope: DiScope) {
        // The scope is passed into its own module, so the bindings built there can hand it to the
        // PlayerOrchestrator factory.
        scope.module(StoryBlockModuleInit(activity, instanceId, viewOptions, scope))
        // storyblock scoped
        scope.module(storyBlockFeatureScopedModule)
        
        scope.module(viewOptionsScopedModule)
        scope.module(playerCoreScopedModule)
        
        scope.module(adsServiceScopedModule)
        scope.module(errorReportingServiceScopedModule)
        scope.module(dataTrackingServiceScopedModule)
        scope.module(lightChannelConnectorScopedModule)
        scope.module(feedServiceScopedModule)
        
        scope.module(playerPagerFeatureScopedModule)
        scope.module(shareFeatureScopedModule)
        // Unlike the other modules, this one is obtained by calling a function, so its value is
        // created at the moment the scope is initialised.
        scope.module(playerCommonFeatureScopedModule())
        
    }

}
