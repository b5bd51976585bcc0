package com.zendevia.shopping.internal.productoptions

import com.zendevia.shopping.R
import com.zendevia.shopping.internal.shared.ProductDetailsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The resources of an option's value in a theme. */
interface ThemedResources {
    val backgroundRes: Int
    val textColorRes: Int
    val selectedBackgroundRes: Int
}

internal class DarkThemeResources : ThemedResources {
    override val backgroundRes = R.drawable.fw_shopping__shape_bg_item_option_dark
    override val textColorRes = R.color.fw_shopping__white_text_selector
    override val selectedBackgroundRes = R.drawable.fw_shopping__shape_bg_item_option_selected_dark
}

/** An option of the product ([name]) with its values. */
internal data class ProductOptionGroup(val name: String, val values: List<ProductOptionItem>)

/** The values of the option the product details opened, from the product's state. */
internal class ProductOptionsFlow(
    private val flow: Flow<ProductDetailsState?>,
    private val viewModel: ProductOptionsViewModel,
) : Flow<ProductOptionGroup> {
    override suspend fun collect(collector: FlowCollector<ProductOptionGroup>) = flow.collect(ProductOptionsCollector(collector, viewModel))
}
