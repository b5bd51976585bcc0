package com.zendevia.shopping

import androidx.fragment.app.Fragment
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.common.product.Money
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductImage
import com.zendevia.common.product.ProductUnit
import com.zendevia.common.product.ProductUnitOption
import com.zendevia.di.module.DiModule
import com.zendevia.error.shopping.ShoppingError

/**
 * What the host app does with the shopping of the player: the cart (its count, its behaviour, opening it), the
 * status of the CTA button after its click, the listeners of the product cards, links, hydration and errors, the
 * look of the shopping views, and purchases.
 */
interface Shopping {
    fun dismiss()

    fun getNumberOfItemsInCart(): Int

    fun setNumberOfItemsInCart(numberOfItemsInCart: Int)

    fun openShoppingCart()

    fun setCtaButtonStatus(status: CtaButtonStatus)

    fun setEmbeddedCartFactory(factory: EmbeddedCartFactory)

    fun setOnCartClickListener(listener: OnCartClickListener?)

    fun setOnCtaButtonClicked(listener: OnCtaButtonClickListener?)

    fun setOnProductCardClickListener(listener: OnProductCardClickListener?)

    fun setOnProductHydrationListener(listener: OnProductHydrationListener?)

    fun setOnProductLinkClickListener(listener: OnProductLinkClickListener?)

    fun setOnShoppingErrorListener(listener: OnShoppingErrorListener?)

    fun setShoppingCartBehaviour(behaviour: CartBehaviour)

    fun setShoppingViewOptions(viewOptions: ShoppingViewOptions)

    fun trackPurchase(orderId: String, amount: Double?, currency: String?, couponCode: String?, additionalInfo: Map<String, String>)

    /** The CTA button after its click: loading until the host app says how adding to its cart went. */
    sealed class CtaButtonStatus {
        object Success : CtaButtonStatus()
        object Loading : CtaButtonStatus()
        object Error : CtaButtonStatus()
    }

    /** What the cart icon does: nothing (hidden), call the host app, or open the host app's cart in the sheet. */
    sealed class CartBehaviour {
        object NoCart : CartBehaviour()
        object Callback : CartBehaviour()
        object Embedded : CartBehaviour()
    }

    fun interface OnCartClickListener {
        fun onCartClick(videoInfo: VideoInfo)
    }

    /** The CTA button of a product's details was tapped for a unit; the host app answers with [setCtaButtonStatus]. */
    fun interface OnCtaButtonClickListener {
        fun onCtaButtonClick(productId: String, unitId: String, productWebUrl: String?, videoInfo: VideoInfo)
    }

    /** A product card was tapped; true when the host app handled it, else the product's details open. */
    fun interface OnProductCardClickListener {
        fun onProductCardClick(productId: String, unitId: String, productWebUrl: String, videoInfo: VideoInfo): Boolean
    }

    /** The link of a product's details was tapped; true when the host app handled it, else the browser opens it. */
    fun interface OnProductLinkClickListener {
        fun onProductLinkClick(productId: String, unitId: String, productWebUrl: String, videoInfo: VideoInfo): Boolean
    }

    /** The products about to be shown, for the host app to update through [hydrator] and complete. */
    fun interface OnProductHydrationListener {
        fun onProductHydration(products: List<Product>, hydrator: ProductHydrator, videoInfo: VideoInfo)
    }

    fun interface OnShoppingErrorListener {
        fun onShoppingError(error: ShoppingError)
    }
}

/** Makes the host app's cart, shown in the shopping sheet when the cart behaviour is embedded. */
fun interface EmbeddedCartFactory {
    fun createFragment(): Fragment
}

/** The cart of a host app that gives none: an empty page. */
class DefaultEmbeddedCartFactory : EmbeddedCartFactory {
    override fun createFragment() = Fragment()
}

/** Updates the products the host app is asked about, then hands them back with [completeHydration]. */
interface ProductHydrator {
    fun hydrate(productId: String, builderBlock: ProductBuilder.() -> ProductBuilder)

    fun completeHydration(): List<Product>

    /** A product as the host app knows it: its name, description, availability and units. */
    class ProductBuilder(var product: Product) {
        fun name(name: String) = apply { product = product.copy(name = name) }

        fun description(description: String) = apply { product = product.copy(description = description) }

        fun isAvailable(isAvailable: Boolean) = apply { product = product.copy(isDisabled = !isAvailable) }

        /** Changes the unit of [unitId] (its id as the host app knows it), or adds it. */
        fun variant(unitId: String, block: VariantBuilder.() -> VariantBuilder) = apply {
            val units = product.units
            val unit = units.firstOrNull { it.id == unitId } ?: units.firstOrNull()?.copy(id = unitId, internalId = null, options = emptyList())
                ?: return@apply
            val updated = VariantBuilder(unit).block().unit
            product = product.copy(productUnits = if (units.any { it.id == unitId }) units.map { if (it.id == unitId) updated else it } else units + updated)
        }
    }

    class VariantBuilder(var unit: ProductUnit) {
        fun name(name: String) = apply { unit = unit.copy(name = name) }

        fun price(amount: Double, currencyCode: String) = apply { unit = unit.copy(price = Money(amount, currencyCode)) }

        fun url(url: String) = apply { unit = unit.copy(url = url) }

        fun image(url: String) = apply { unit = unit.copy(image = ProductImage(url, url, unit.image?.position)) }

        fun options(options: Map<String, String>) = apply {
            unit = unit.copy(options = options.map { (name, value) ->
                ProductUnitOption(name, value, unit.options.firstOrNull { it.name == name }?.category ?: ProductUnitOption.CATEGORY.OTHER)
            })
        }

        fun isAvailable(isAvailable: Boolean) = apply { unit = unit.copy(isAvailable = isAvailable) }
    }
}

internal typealias ModuleInitializer = (DiModule) -> Unit
