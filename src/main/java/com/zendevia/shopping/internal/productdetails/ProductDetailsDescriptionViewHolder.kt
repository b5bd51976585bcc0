/*
 * Binds a product description row by setting the title colour, the description text and its
 * colour. It then parses the description as HTML in the presenter's scope and replaces the text
 * with the result. Images in the parsed HTML are limited to the screen width minus the side
 * padding.
 */
package com.zendevia.shopping.internal.productdetails

import android.content.res.Resources
import androidx.core.content.ContextCompat
import com.zendevia.shopping.R
import com.zendevia.shopping.databinding.FwShoppingItemProductDetailsDescriptionBinding
import kotlinx.coroutines.launch

internal class ProductDetailsDescriptionViewHolder(
    private val presenter: ProductDetailsPresenter,
    private val binding: FwShoppingItemProductDetailsDescriptionBinding
) : BaseProductDetailsViewHolder(parentView = binding.root) {

    override fun bind(item: ProductDetailsItemUiState) {
        item as ProductDescriptionItem
        val context = binding.root.context
        val resources = binding.root.context.resources
        binding.tvTitle.setTextColor(ContextCompat.getColor(context, item.titleTextColorRes))
        // The raw description is shown at once, so the row has text while the parse is still
        // running.
        binding.tvSubTitle.text = item.description
        binding.tvSubTitle.setTextColor(
            ContextCompat.getColor(context, item.descriptionTextColorRes)
        )
        presenter.scope.launch {
            // The width is the screen width minus twice the padding. For example, a 1080 px screen
            // with the padding at 108 px gives 1080 − 216 = 864.
            val descriptionTextViewWidth = Resources.getSystem().displayMetrics.widthPixels -
                    (2 * resources.getDimensionPixelSize(com.zendevia.uikit.R.dimen.fw__padding_36))

            val html = item.description
            // Black color codes in the HTML are replaced with white before it is parsed
            binding.tvSubTitle.text = if (!html.isNullOrEmpty()) {
                // The parser is shared through the presenter, so its maximum width is set right
                // before each parse.
                presenter.htmlParser.maxImageWidth = descriptionTextViewWidth
                presenter.htmlParser.parse(
                    html.replace("#000000", "#ffffff"),
                    R.drawable.fw_shopping__product_placeholder
                )
            } else {
                // A null or empty description clears the text.
                null
            }
        }
    }

}
