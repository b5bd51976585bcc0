package com.zendevia.shopping.internal.products

import com.zendevia.common.product.Product
import com.zendevia.di.scope.DiScope
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.shared.ProductDetailsState
import com.zendevia.uikit.util.impressions.RecyclerViewItemsImpressionsTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** A row of the product list. */
internal data class ProductItem(
    val title: String?,
    val subtitle: String,
    val imageUrl: String?,
    val product: Product,
    val hidePrice: Boolean,
    val textColorRes: Int,
    val theme: ShoppingTheme,
    val hasKeyMoment: Boolean,
    val onKeyMomentClick: (() -> Unit)?,
)

internal data class ProductItemsState(val products: List<ProductItem>)

/** What the product list's rows are tapped for (the fragment that shows them). */
internal interface ProductClickListener

internal fun Flow<ProductDetailsState?>.productItemsFlow(viewModel: ProductsViewModel): Flow<ProductItemsState> =
    flow { collect(ProductItemsCollector(this, viewModel)) }

/** The product list's own bindings: its impressions tracker, with the thresholds it is asked with. */
internal val productsScopeDefinition: DiScope.() -> Unit = {
    module {
        factoryProvide(RecyclerViewItemsImpressionsTracker::class.java, "") { parameters ->
            RecyclerViewItemsImpressionsTracker(
                visibilityPercentage = parameters.getOrNull(Int::class.javaObjectType, "IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER") ?: 50,
                durationMillis = parameters.getOrNull(Long::class.javaObjectType, "IMPRESSION_DURATION_MILLIS_QUALIFIER") ?: 1000L,
            )
        }
    }
}
