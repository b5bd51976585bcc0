/*
 * Builds the shopping feature's dependency bindings as two module initializers. The first
 * registers feature-wide bindings: the logger, availability checker, snap helper, browser
 * launcher, events mapper and ShoppingImpl, which is also exposed as the public Shopping type. The
 * second registers bindings for a scope: an image loader taken from GlobalDiScope, a
 * ShoppingStateHolder tied to an embed instance id, and one ViewModelProvider.Factory for each of
 * four view models. Each binding's lambda looks up its own dependencies through module.provide,
 * using an empty qualifier and a fresh empty ParametersHolder.
 */
package com.zendevia.shopping

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.PagerSnapHelper
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.PurchaseTracker
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.internal.AvailabilityChecker
import com.zendevia.shopping.internal.BrowserLauncher
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.bottomsheet.BottomSheetViewModel
import com.zendevia.shopping.internal.log.ShoppingLogger
import com.zendevia.shopping.internal.productdetails.ProductDetailsViewModel
import com.zendevia.shopping.internal.productoptions.ProductOptionsViewModel
import com.zendevia.shopping.internal.products.ProductsViewModel
import com.zendevia.shopping.internal.shared.ShoppingStateHolder

/**
 * ShoppingLogger and ShoppingImpl use singleProvide, while the checker, snap helper, launcher and
 * mapper use factoryProvide.
 */
internal val shoppingFeatureModule: ModuleInitializer = { module ->
    module.singleProvide(ShoppingLogger::class.java, "") { ShoppingLogger() }
    module.factoryProvide(AvailabilityChecker::class.java, "") {
        // The Context is looked up each time this lambda runs, under the empty qualifier.
        AvailabilityChecker(context = module.provide(createKey("", Context::class.java), ParametersHolder()))
    }
    module.factoryProvide(PagerSnapHelper::class.java, "") { PagerSnapHelper() }
    module.singleProvide(ShoppingImpl::class.java, "") {
        ShoppingImpl(
            purchaseTracker = module.provide(createKey("", PurchaseTracker::class.java), ParametersHolder())
        )
    }
    module.singleProvide(Shopping::class.java, "") {
        // Shopping resolves the ShoppingImpl key instead of building its own instance, so a
        // request for either type is served by the same ShoppingImpl binding.
        module.provide<ShoppingImpl>(createKey("", ShoppingImpl::class.java), ParametersHolder())
    }
    module.factoryProvide(BrowserLauncher::class.java, "") {
        BrowserLauncher(module.provide(createKey("", Context::class.java), ParametersHolder()))
    }
    module.factoryProvide(ShoppingEventsMapper::class.java, "") { ShoppingEventsMapper() }
}

/**
 * The ShoppingStateHolder binding needs a String bound under the qualifier "embedInstanceId" to be
 * resolvable from this module.
 */
internal val shoppingFeatureScopedModule: ModuleInitializer = { module ->
    module.singleProvide(ImageLoader::class.java, "") {
        // The host app's loader, else the SDK's own, from the SDK's graph: this binding shadows them in the scope.
        GlobalDiScope.provide(createKey("", ImageLoader::class.java), ParametersHolder()) ?: error("No image loader")
    }
    module.singleProvide(ShoppingStateHolder::class.java, "") {
        ShoppingStateHolder(
            shoppingImpl = module.provide(createKey("", ShoppingImpl::class.java), ParametersHolder()),
            feedResourceInfoProvider = module.provide(
                createKey("", FeedResourceInfoProvider::class.java),
                ParametersHolder()
            ),
            embedInstanceId = module.provide(createKey("embedInstanceId", String::class.java), ParametersHolder())
        )
    }
    // View models are registered as factories keyed by their class, each building a ViewModelProvider.Factory
    module.factories[createKey("", BottomSheetViewModel::class.java)] = { _: ParametersHolder ->
        object : ViewModelProvider.Factory {
            // The factory ignores modelClass and always builds a BottomSheetViewModel; the cast to
            // the erased T is not checked inside create.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // All three dependencies are looked up when create runs, so this view model uses
                // the module's own ShoppingStateHolder and ShoppingImpl bindings.
                return BottomSheetViewModel(
                    sharedViewModel = module.provide(createKey("", ShoppingStateHolder::class.java), ParametersHolder()),
                    logger = module.provide(createKey("", ShoppingLogger::class.java), ParametersHolder()),
                    shoppingImpl = module.provide(createKey("", ShoppingImpl::class.java), ParametersHolder())
                ) as T
            }
        }
    }
    module.factories[createKey("", ProductsViewModel::class.java)] = { _: ParametersHolder ->
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // As with the other factories, modelClass is ignored and a ProductsViewModel is
                // returned for any requested class.
                return ProductsViewModel(
                    shoppingImpl = module.provide(createKey("", ShoppingImpl::class.java), ParametersHolder()),
                    shoppingSharedViewModel = module.provide(createKey("", ShoppingStateHolder::class.java), ParametersHolder()),
                    localeProvider = module.provide(createKey("", LocaleProvider::class.java), ParametersHolder())
                ) as T
            }
        }
    }
    module.factories[createKey("", ProductDetailsViewModel::class.java)] = { _: ParametersHolder ->
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // This factory resolves five bindings, including the factory-registered
                // AvailabilityChecker and BrowserLauncher, each time create is called.
                return ProductDetailsViewModel(
                    sharedViewModel = module.provide(createKey("", ShoppingStateHolder::class.java), ParametersHolder()),
                    availabilityChecker = module.provide(
                        createKey("", AvailabilityChecker::class.java),
                        ParametersHolder()
                    ),
                    browserLauncher = module.provide(createKey("", BrowserLauncher::class.java), ParametersHolder()),
                    shoppingImpl = module.provide(createKey("", ShoppingImpl::class.java), ParametersHolder()),
                    localeProvider = module.provide(createKey("", LocaleProvider::class.java), ParametersHolder())
                ) as T
            }
        }
    }
    module.factories[createKey("", ProductOptionsViewModel::class.java)] = { _: ParametersHolder ->
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The options view model shares the state holder and ShoppingImpl bindings with
                // the other three view models in this module.
                return ProductOptionsViewModel(
                    shoppingSharedViewModel = module.provide(createKey("", ShoppingStateHolder::class.java), ParametersHolder()),
                    availabilityChecker = module.provide(
                        createKey("", AvailabilityChecker::class.java),
                        ParametersHolder()
                    ),
                    shoppingImpl = module.provide(createKey("", ShoppingImpl::class.java), ParametersHolder())
                ) as T
            }
        }
    }
}
