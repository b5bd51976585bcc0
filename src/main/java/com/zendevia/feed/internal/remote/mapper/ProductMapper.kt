/*
 * Turns a ProductRemoteModel into a domain Product. Each unit becomes a ProductUnit, with money
 * values converted by the unit mapper's moneyMapper and option categories mapped onto
 * ProductUnitOption.CATEGORY. Remote images are copied into ProductImage, and the main image is
 * chosen with ProductImageComparator. For both products and units, the remote externalId becomes
 * the domain id and the remote id becomes internalId.
 */
package com.zendevia.feed.internal.remote.mapper

import com.zendevia.common.product.BusinessStore
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductImage
import com.zendevia.common.product.ProductUnit
import com.zendevia.common.product.ProductUnitOption
import com.zendevia.feed.internal.remote.model.ProductRemoteModel
import com.zendevia.feed.internal.remote.model.UnitOptionCategoryRemoteModel

internal class ProductMapper(
    private val productUnitMapper: ProductUnitMapper,
    private val productImageMapper: ProductImageMapper
) {
    fun mapProduct(product: ProductRemoteModel): Product {
        // One ProductUnit is built per remote unit, in the remote order.
        val productUnits = product.units.map {
            ProductUnit(
                id = it.externalId,
                internalId = it.id,
                name = it.name,
                price = productUnitMapper.moneyMapper.map(it.price),
                originalPrice = it.originalPrice?.let {
                    // originalPrice is converted only when present; otherwise it stays null.
                    productUnitMapper.moneyMapper.map(it)
                },
                url = it.url,

                options = it.options.map {
                    ProductUnitOption(
                        name = it.name,
                        value = it.value,
                        category = when (it.category) {
                            // This when has no else, so a new remote category will not compile
                            // until it is mapped here.
                            UnitOptionCategoryRemoteModel.COLOR -> ProductUnitOption.CATEGORY.COLOR
                            UnitOptionCategoryRemoteModel.OTHER -> ProductUnitOption.CATEGORY.OTHER
                        }
                    )
                },

                image = it.image?.let {
                    // A unit without an image gets null. A null url is replaced through orEmpty().
                    ProductImage(
                        id = it.id,
                        url = it.url.orEmpty(),
                        position = it.position
                    )
                }
            )
        }

        val images = product.images.map {
            ProductImage(
                id = it.id,
                url = it.url.orEmpty(),
                position = it.position
            )
        }

        // The main image is the first one by sort order; the images list itself stays unsorted
        val image = images.sortedWith(ProductImageComparator()).firstOrNull()

        val businessStore = BusinessStore(
            id = product.businessStore.id,
            name = product.businessStore.name
        )

        // attributeNames is filled from the remote product's options. image is null when the
        // product has no images.
        return Product(
            id = product.externalId,
            internalId = product.id,
            name = product.name,
            currency = product.currency,
            description = product.description,
            attributeNames = product.options,
            productUnits = productUnits,
            images = images,
            image = image,
            hidePrice = product.hidePrice,
            businessStore = businessStore
        )
    }
}
