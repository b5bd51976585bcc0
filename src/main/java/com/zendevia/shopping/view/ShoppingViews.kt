package com.zendevia.shopping.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.zendevia.common.product.Product
import com.zendevia.shopping.R

/** A product shown at a moment of the video; [onClicked] seeks there. */
data class ProductKeyMoment(val product: Product, val onClicked: () -> Unit)

/** The "key moment" chip of a product shown at a moment of the video. */
class KeyMomentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.fw_shopping__key_moment_view, this, true)
    }

    fun init(isDarkTheme: Boolean) {
        findViewById<TextView>(R.id.keyMomentDark).isVisible = isDarkTheme
        findViewById<TextView>(R.id.keyMomentLight).isVisible = !isDarkTheme
    }
}

/** The CTA button of a product's details: its text, or its loader while the host app adds to its cart. */
class ShoppingCtaButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val button: Button
    private val loader: ProgressBar

    init {
        LayoutInflater.from(context).inflate(R.layout.fw_shopping__btn_cta_button, this, true)
        button = findViewById(R.id.button)
        loader = findViewById(R.id.loader)
        button.isClickable = false
    }

    fun bind(state: UiState) {
        button.text = if (state.isLoading) "" else state.text ?: context.getString(R.string.fw_shopping__add_to_cart)
        button.isEnabled = !state.isLoading
        isEnabled = !state.isLoading
        loader.isVisible = state.isLoading
        state.loaderColor?.let { loader.indeterminateTintList = ColorStateList.valueOf(it) }
    }

    data class UiState(val text: String?, val isLoading: Boolean, @ColorInt val loaderColor: Int?) {
        companion object {
            fun enabled(text: String?, @ColorInt loaderColor: Int?) = UiState(text, false, loaderColor)

            fun loading(@ColorInt loaderColor: Int?) = UiState(null, true, loaderColor)
        }
    }
}

/** The cart icon of the shopping sheet, with a dot while the cart holds something. */
class ShoppingCartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.fw_shopping__cart_view, this, true)
    }

    fun setColor(colorRes: Int) {
        findViewById<ImageView>(R.id.overlay).imageTintList = ContextCompat.getColorStateList(context, colorRes)
    }

    fun setIsEmpty(isEmpty: Boolean) {
        findViewById<ImageView>(R.id.overlay).setImageResource(
            if (isEmpty) R.drawable.fw_shopping__ic_empty_shopping_cart else R.drawable.fw_shopping__ic_shopping_cart,
        )
        findViewById<TextView>(R.id.badge).isVisible = !isEmpty
    }
}
