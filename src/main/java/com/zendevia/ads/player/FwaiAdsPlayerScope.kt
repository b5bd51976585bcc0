/*
 * Registers the ad player's bindings in a DiScope: a random play id string, a logger, and a
 * ViewModelProvider.Factory keyed to AdPlayerViewModel. When that factory is asked for a view
 * model, it fetches the play id, view helper, story block state and observable, and event tracker
 * from the scope. It takes the BetweenVideoAd from the ParametersHolder given to build. That ad
 * must be in the holder under an empty name before create runs, or checkNotNull throws
 * IllegalStateException with the missing type in its message.
 */
package com.zendevia.ads.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.ads.player.fwai.internal.AdPlayerViewModel
import com.zendevia.ads.player.internal.log.AdsPlayerLogger
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.datatracking.EventTracker
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.more.MoreOptionsViewHelper
import java.util.UUID

internal object FwaiAdsPlayerScope : (DiScope) -> Unit {
    override fun invoke(scope: DiScope) {
        scope.module {
            // A fresh UUID string per creation of this binding, read back below through the key
            // "playId".
            singleProvide(String::class.java, "playId") { UUID.randomUUID().toString() }
            singleProvide(AdsPlayerLogger::class.java, "") { AdsPlayerLogger() }
            // Written straight into the factories map under an empty name and the view model
            // class, so DI lookups for AdPlayerViewModel yield this factory, not a view model.
            factories[createKey("", AdPlayerViewModel::class.java)] =
                object : TypeFactory<ViewModelProvider.Factory> {
                    // The view model factory is created once and reused afterwards
                    private var factory: ViewModelProvider.Factory? = null

                    override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                        // Later builds return the cached factory, so the holder passed on those
                        // calls is not read.
                        factory?.let { return it }
                        val created = object : ViewModelProvider.Factory {
                            @Suppress("UNCHECKED_CAST")
                            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                                AdPlayerViewModel(
                                    playId = provide(createKey("playId", String::class.java), ParametersHolder()),
                                    ad = checkNotNull(paramsHolder.getOrNull(BetweenVideoAd::class.java, "")) {
                                        "No value found for type " + BetweenVideoAd::class.java
                                    },
                                    viewHelper = provide(createKey("", MoreOptionsViewHelper::class.java), ParametersHolder()),
                                    storyBlockCompactStateProvider = provide(
                                        createKey("", StoryBlockCompactStateProvider::class.java),
                                        ParametersHolder()
                                    ),
                                    storyBlockObservable = provide(
                                        createKey("", StoryBlockObservable::class.java),
                                        ParametersHolder()
                                    ),
                                    eventTracker = provide(createKey("", EventTracker::class.java), ParametersHolder())
                                ) as T
                        }
                        factory = created
                        return created
                    }
                }
        }
    }
}
