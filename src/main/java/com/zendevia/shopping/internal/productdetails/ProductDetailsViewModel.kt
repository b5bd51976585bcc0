/*
 * Turns the shared product-details state into an ordered list of row UI states for a product
 * details screen, and passes user taps back to the shared state holder. uiState maps each
 * productState emission through buildItems and starts eagerly, so it always holds a value. Each
 * new uiState value runs scrollToSelectedColor, which may emit a one-shot ScrollToItem event on
 * events; the UI reads it through eventFlow. Variant and color taps go to ShoppingStateHolder,
 * whose productState is the source that uiState maps. Link taps go to the host app's listener
 * first and fall back to the browser.
 */
package com.zendevia.shopping.internal.productdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.common.product.Product
import com.zendevia.common.product.ProductImage
import com.zendevia.common.product.ProductUnitOption
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.ShoppingViewOptions
import com.zendevia.shopping.internal.AvailabilityChecker
import com.zendevia.shopping.internal.BrowserLauncher
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.formatMoney
import com.zendevia.shopping.internal.formatPriceRange
import com.zendevia.shopping.internal.getTextColorRes
import com.zendevia.shopping.internal.productdetails.colorselector.ColorItem
import com.zendevia.shopping.internal.productdetails.colorselector.ColorSelectorInfo
import com.zendevia.shopping.internal.shared.ProductDetailsState
import com.zendevia.shopping.internal.shared.ShoppingStateHolder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.Locale

internal class ProductDetailsViewModel(
    val sharedViewModel: ShoppingStateHolder,
    val availabilityChecker: AvailabilityChecker,
    val localeProvider: LocaleProvider,
    val shoppingImpl: ShoppingImpl,
    val browserLauncher: BrowserLauncher,
) : ViewModel() {
    /**
     * Read once, at construction: later changes to shoppingImpl.viewOptions do not reach the theme
     * or link-button visibility used in buildItems.
     */
    internal val shoppingViewOptions = shoppingImpl.viewOptions.value
    /**
     * Default MutableSharedFlow with no replay and no buffer: an event emitted while nobody
     * collects eventFlow is dropped, and emit suspends until current subscribers take it.
     */
    internal val events = MutableSharedFlow<ProductDetailsEvent>()
    internal val eventFlow = events.asSharedFlow()

    val uiState =
        sharedViewModel.productState.map {
            // A null product state yields an empty item list, the same as the initial value.
            it?.let { state ->
                val items = buildItems(state, shoppingViewOptions, localeProvider.getLocale())
                DetailsUiState(items = items)
            } ?: DetailsUiState(items = listOf())
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            DetailsUiState(
                items =
                    listOf(),
            ),
        )

    /**
     * The StateFlow skips values equal to the current one, so rebuilding identical items does not
     * trigger another scroll. The initial empty state reaches scrollToSelectedColor too, but
     * returns early there because items is empty.
     */
    init {
        viewModelScope.launch { uiState.collect { scrollToSelectedColor() } }
    }

    // A selected color scrolls to the first unavailable variant, any other selection to the color selector.
    private fun scrollToSelectedColor() {
        val productDetailsState = sharedViewModel.productState.value
        val selectedAttribute = productDetailsState?.selectedAttribute
        val items = uiState.value.items

        // With no attribute selected yet, or nothing built, there is nowhere to scroll.
        if (selectedAttribute == null || items.isEmpty()) {
            return
        }

        val isColorSelected =
            selectedAttribute.category == ProductUnitOption.CATEGORY.COLOR
        // Example: after picking a size "M", with variant rows Size M (available) and Material
        // Wool (unavailable), this finds the Wool row. Rows whose name matches the selected
        // attribute's name, ignoring case, are skipped.
        val firstUnavailable: ProductDetailsItemUiState? =
            items.firstOrNull {
                it is VariantItem &&
                    !it.isAvailable &&
                    it.name.lowercase() != selectedAttribute.name?.lowercase()
            }

        // A non-color selection targets the color selector row. If no row qualifies, item stays
        // null and no event is sent.
        val item =
            if (isColorSelected) {
                firstUnavailable
            } else {
                items.filterIsInstance<ColorSelectorItem>().firstOrNull()
            }

        // indexOf relies on equals and returns the first equal row, which matches the adapter
        // position because items is the list the UI shows.
        val index = if (item != null) items.indexOf(item) else -1
        if (index != -1) {
            // Emitting in a separate coroutine keeps the uiState collector from blocking while
            // emit waits for subscribers.
            viewModelScope.launch { events.emit(ProductDetailsEvent.ScrollToItem(index)) }
        }
    }

    // Builds the detail items: image gallery, header, color selector, variants and description.
    private fun buildItems(
        state: ProductDetailsState,
        options: ShoppingViewOptions,
        locale: Locale,
    ): ArrayList<ProductDetailsItemUiState> {
        val itemList = arrayListOf<ProductDetailsItemUiState>()
        val product = state.product
        // Collects color options from every unit into an insertion-ordered set, so options that
        // are equal appear once. buildItems and hasColorImages build this set in the same way.
        val availableColors =
            product.units.flatMap { unit -> unit.options.filter { it.isColor } }.toSet()
        // Only the first color-category attribute drives the gallery selection and the color
        // selector.
        val colorAttribute = state.attributes.firstOrNull { it.category == ProductUnitOption.CATEGORY.COLOR }
        val selectedImage =
            colorAttribute?.value?.let { findImageForColor(product, it) }
        // Gives -1 when the image is absent. selectedPosition below then falls back to 0.
        val indexOfSelectedImage = product.unitsImages.indexOf(selectedImage)
        // No gallery row is added unless at least one image has a non-empty URL.
        val imageGalleryItem =
            product.unitsImages
                .takeIf { it.any { it?.url?.isNotEmpty() == true } }
                ?.let {
                    // Gallery images drop null and empty-URL entries and keep the first image for
                    // each position. They are then ordered by ImageOrderComparator.
                    ImageGalleryItem(
                        id = product.id ?: "",
                        images =
                            it
                                .filterNotNull()
                                .filter { image -> image.url.isNotEmpty() }
                                .distinctBy { it.position }
                                .sortedWith(ImageOrderComparator()),
                        selectedPosition = indexOfSelectedImage.takeIf { it >= 0 } ?: 0,
                        theme = shoppingViewOptions.theme,
                        state.isKeyMomentProduct,
                        state.onKeyMomentProductClickedCallback,
                    )
                }
        imageGalleryItem?.let {
            itemList.add(it)
        }
        // Regular price, in order of preference: the selected unit's price, formatted with
        // Locale.getDefault() rather than the locale argument; else a range from the cheapest to
        // the dearest unit by amount; else "N/A".
        val headerItem =
            ProductHeaderItem(
                id = product.id ?: "",
                title = product.name,
                priceRegular =
                    state
                        .selectedUnit()
                        ?.price
                        ?.let {
                            formatMoney(money = it, locale = Locale.getDefault(), "N/A")
                        } ?: formatPriceRange(
                        locale = locale,
                        minPrice = product.units.minByOrNull { it.price.amount }?.price,
                        maxPrice = product.units.maxByOrNull { it.price.amount }?.price,
                    ) ?: "N/A",
                priceOriginal =
                    state.selectedUnit().let { selectedUnit ->
                        when {
                            // A chosen unit without an original price shows an empty string. With
                            // no unit chosen, the range over the original prices that units do
                            // have is used, or "N/A" if formatPriceRange gives null.
                            selectedUnit != null && selectedUnit.originalPrice == null -> ""
                            else ->
                                selectedUnit?.originalPrice?.let {
                                    formatMoney(
                                        money = it,
                                        locale = locale,
                                        "N/A",
                                    )
                                }
                                    ?: formatPriceRange(
                                        locale = locale,
                                        minPrice = product.units.mapNotNull { it.originalPrice }.minByOrNull { it.amount },
                                        maxPrice = product.units.mapNotNull { it.originalPrice }.maxByOrNull { it.amount },
                                    )
                                    ?: "N/A"
                        }
                    },
                isLinkButtonVisible = options.productDetailsOptions.linkButtonOptions.isVisible,
                textColorRes = shoppingViewOptions.theme.getTextColorRes(),
                originalColorRes =
                    if (shoppingViewOptions.theme ==
                        ShoppingTheme.DARK
                    ) {
                        R.color.fw_shopping__original_price_dark_theme
                    } else {
                        R.color.fw_shopping__original_price_light_theme
                    },
                hidePrice = product.hidePrice,
            )
        itemList.add(headerItem)

        // The selector replaces the color variant row only when a color attribute exists and every
        // distinct color option has an image with a URL.
        val colorSelectorItem =
            if (hasColorImages(state) && colorAttribute != null) {
                // The images list lines up index for index with availableColors only because
                // hasColorImages guarantees that no color is dropped by mapNotNull or the URL
                // filter. That is why elementAt(index) can pair each image with its color option.
                ColorSelectorItem(
                    id = product.id ?: "",
                    info =
                        ColorSelectorInfo(
                            titleTextColorRes = shoppingViewOptions.theme.getTextColorRes(),
                            subtitleTextColorRes = shoppingViewOptions.theme.getTextColorRes(),
                            selectedColorName =
                                colorAttribute.value?.lowercase()?.replaceFirstChar {
                                    // Normalises the display name, for example "RED" becomes "Red"
                                    // and "navy blue" becomes "Navy blue".
                                    if (it.isLowerCase()) it.titlecase(locale) else it.toString()
                                }
                                    ?: "",
                            data =
                                availableColors
                                    .mapNotNull { option ->
                                        findImageForColor(product, option.value)
                                    }
                                    .filter { image -> image.url.isNotEmpty() }
                                    .mapIndexed { index, image ->
                                        val isAvailable =
                                            availabilityChecker.isAvailable(
                                                state,
                                                availableColors.elementAt(index).name,
                                                availableColors.elementAt(index).value,
                                            )
                                        // Compares the attribute's current color with this option,
                                        // ignoring case.
                                        val selectedColor =
                                            colorAttribute.value?.lowercase() ==
                                                availableColors
                                                    .elementAt(index)
                                                    .value
                                                    .lowercase()
                                        // True only when the last tapped attribute has both this
                                        // option's name and its value, ignoring case.
                                        val selectedUnit =
                                            state
                                                .selectedAttribute
                                                ?.name
                                                ?.lowercase() ==
                                                availableColors
                                                    .elementAt(
                                                        index,
                                                    ).name
                                                    .lowercase() &&
                                                state
                                                    .selectedAttribute
                                                    ?.value
                                                    ?.lowercase() ==
                                                availableColors
                                                    .elementAt(
                                                        index,
                                                    ).value
                                                    .lowercase()

                                        // An available color is selected when it is the current
                                        // color. An unavailable one is selected only if the user
                                        // tapped it, for example a tapped "Red" that is out of
                                        // stock for the current size stays highlighted but
                                        // disabled.
                                        val isSelected =
                                            (isAvailable && selectedColor) ||
                                                (!isAvailable && selectedUnit && selectedColor)
                                        ColorItem(
                                            option = availableColors.elementAt(index),
                                            image = image,
                                            isSelected = isSelected,
                                            isEnabled = isAvailable,
                                            theme =
                                                if (shoppingViewOptions.theme == ShoppingTheme.DARK) {
                                                    ColorItem.DARK
                                                } else {
                                                    ColorItem.LIGHT
                                                },
                                        )
                                    },
                        ),
                    dividerColorRes =
                        if (shoppingViewOptions.theme ==
                            ShoppingTheme.DARK
                        ) {
                            R.color.fw_shopping__divider_color_dark_theme
                        } else {
                            R.color.fw_shopping__divider_color_light_theme
                        },
                )
            } else {
                null
            }
        // When the selector is absent, colors stay in the variant list below.
        colorSelectorItem?.let {
            itemList.add(it)
        }

        // If we have color images, we don't want to show the colors in the variant list
        val filteredVariantName =
            if (hasColorImages(state)) {
                // Color attributes drop out of the list because the color selector already shows
                // them.
                state.attributes.filter {
                    it.category != ProductUnitOption.CATEGORY.COLOR
                }
            } else {
                state.attributes
            }

        val variantList =
            filteredVariantName.map {
                // The attribute that was just selected is always shown as available, whatever the
                // checker says. The others are checked against the current state, using an empty
                // value when the value is null.
                val isAvailable =
                    if (it.name == state.selectedAttribute?.name) {
                        true
                    } else {
                        availabilityChecker.isAvailable(
                            state,
                            it.name,
                            it.value ?: "",
                        )
                    }
                VariantItem(
                    id = state.product.id ?: "",
                    name = it.name,
                    value = it.value ?: "",
                    isAvailable = isAvailable,
                    theme =
                        if (shoppingViewOptions.theme == ShoppingTheme.DARK) {
                            VariantItem.DARK
                        } else {
                            VariantItem.LIGHT
                        },
                    attribute = it,
                )
            }
        // Variant rows follow the header and color selector, in the same order as
        // state.attributes.
        itemList.addAll(variantList)

        // A null or empty description adds no row, so the list can end with the variants.
        product.description?.let {
            if (it.isNotEmpty()) {
                itemList.add(
                    ProductDescriptionItem(
                        id = product.id ?: "",
                        description = it,
                        titleTextColorRes = shoppingViewOptions.theme.getTextColorRes(),
                        descriptionTextColorRes = shoppingViewOptions.theme.getTextColorRes(),
                    ),
                )
            }
        }
        return itemList
    }

    /**
     * Selection changes go to the shared holder, and the rebuilt items arrive again through
     * uiState.
     */
    fun onVariantClicked(item: VariantItem) = sharedViewModel.onAttributeClicked(item.attribute)

    fun onColorClicked(item: ColorItem) = sharedViewModel.onOptionSelected(item.option.name, item.option.value)

    /** The product's page, for the unit chosen (else its first): the host app's, else the browser's. */
    fun onLinkClicked() {
        val state = sharedViewModel.productState.value ?: return
        val unit = state.selectedUnit() ?: state.product.units.firstOrNull() ?: return
        val url = unit.url ?: return
        // handled is true only when a listener is set and returns true. A missing listener counts
        // as not handled.
        val handled = shoppingImpl.productLinkClickListener
            ?.onProductLinkClick(state.product.id.orEmpty(), unit.id.orEmpty(), url, sharedViewModel.getVideoInfo()) == true
        // Without a unit URL nothing opens, and the listener is not called.
        if (!handled) browserLauncher.launch(url)
    }

    companion object {
        /**
         * Finds the first unit that has a color option equal to colorValue, ignoring case, then
         * returns the first image whose id equals that unit's image id. When no unit matches, both
         * sides can be null, so a null entry in unitsImages compares equal and null comes back.
         */
        internal fun findImageForColor(
            product: Product,
            colorValue: String,
        ): ProductImage? {
            val unit =
                product.units
                    .filter { unit ->
                        unit.options.any {
                            it.isColor && it.value.lowercase() == colorValue.lowercase()
                        }
                    }.firstOrNull()

            return product.unitsImages
                .firstOrNull { it?.id == unit?.image?.id }
        }

        /**
         * Example: three distinct color options with only two resolvable images, or one image with
         * an empty URL, gives false. So does a product with no color options at all.
         */
        private fun hasColorImages(state: ProductDetailsState): Boolean {
            val availableColors =
                state.product.units.flatMap { unit -> unit.options.filter { it.isColor } }.toSet()

            val imageList =
                availableColors
                    .mapNotNull { option ->
                        findImageForColor(state.product, option.value)
                    }.filter { image -> image.url.isNotEmpty() }

            return availableColors.isNotEmpty() && imageList.size == availableColors.size
        }
    }
}
