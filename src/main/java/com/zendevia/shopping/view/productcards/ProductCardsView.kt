/*
 * Renders a horizontal row of product cards from a product list and card options. bind decides
 * visibility, then installs a fresh adapter that captures the products and options; each row it
 * binds goes through bindCard, which styles the card for the theme, fills name, price, CTA label
 * and image, and wires the tap.
 */
package com.zendevia.shopping.view.productcards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.product.Product
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.shopping.ProductCardsOptions
import com.zendevia.shopping.R
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.formatMoney
import com.zendevia.shopping.internal.getTextColorRes
import com.zendevia.utility.setOnSingleClick
import java.util.Locale

/**
 * The product cards over the player: one per product, with its image, name, price and CTA label, in the look of
 * [ProductCardsOptions.Default]; none for the host app's own (custom) cards. A tap hands the product on.
 */
class ProductCardsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Horizontal and not reversed; created once and reused by every bind.
     */
    private val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) }

    init {
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun bind(products: List<Product>, options: ProductCardsOptions, imageLoader: ImageLoader, locale: Locale, onProductClicked: (Product) -> Unit) {
        // Hidden when the options are not the default kind or there are no products; an empty list
        // with default options still gets an adapter.
        isVisible = options is ProductCardsOptions.Default && products.isNotEmpty()
        val cardOptions = options as? ProductCardsOptions.Default ?: return
        // A new adapter per call, so each bind redraws every card from the arguments given.
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = products.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.fw_shopping__product_card_item, parent, false),
            ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                bindCard(holder.itemView, products[position], cardOptions, imageLoader, locale, onProductClicked)
        }
    }

    private fun bindCard(card: View, product: Product, options: ProductCardsOptions.Default, imageLoader: ImageLoader, locale: Locale, onClick: (Product) -> Unit) {
        // Only DARK gets the dark card; any other theme gets the light one.
        card.setBackgroundResource(
            if (options.theme == ShoppingTheme.DARK) R.drawable.fw_shopping__shape_bg_product_card_dark else R.drawable.fw_shopping__shape_bg_product_card_light,
        )
        val textColor = ContextCompat.getColorStateList(context, options.theme.getTextColorRes())
        card.findViewById<TextView>(R.id.tv_product_name).apply {
            text = product.name
            setTextColor(textColor)
        }
        card.findViewById<TextView>(R.id.tv_price).apply {
            // Priced by the product's first unit; a product with no units passes null to
            // formatMoney.
            text = formatMoney(product.units.firstOrNull()?.price, locale, "")
            setTextColor(textColor)
            // Shown only when the options allow prices and the product doesn't hide its own.
            isVisible = options.isPriceVisible && !product.hidePrice
        }
        card.findViewById<TextView>(R.id.tv_cta_label).apply {
            // The options' text wins; null falls back to the default label.
            text = options.ctaButtonText ?: context.getString(R.string.fw_shopping__shop_now)
            isVisible = options.isCtaButtonVisible
        }
        // Without an image URL the placeholder is set directly, which also clears an image a
        // recycled card showed for another product.
        val image = card.findViewById<ImageView>(R.id.iv_product_image)
        product.mainProductImage?.url?.let {
            imageLoader.load(it, image, ImageLoaderConfig.Builder().placeholder(R.drawable.fw_shopping__product_placeholder).build())
        } ?: image.setImageResource(R.drawable.fw_shopping__product_placeholder)
        card.setOnSingleClick { onClick(product) }
    }
}
