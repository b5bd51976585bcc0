/*
 * Applies one BottomSheetState to the sheet's views. Colors and drawables are first resolved from
 * resource IDs against the sheet context; visibility, cart emptiness, title and CTA state are set
 * after that.
 */
package com.zendevia.shopping.internal.bottomsheet

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.zendevia.shopping.R
import com.zendevia.shopping.internal.setTintFromColorRes
import kotlinx.coroutines.flow.FlowCollector

internal class BottomSheetStateRenderer(
    private val sheet: ShoppingBottomSheet
) : FlowCollector<BottomSheetState> {
    override suspend fun emit(value: BottomSheetState) {
        sheet.binding.apply {
            // The back arrow, title text and cart icon all use iconsColorRes, so one state value
            // recolors the whole header.
            ivNavigateBack.setTintFromColorRes(value.iconsColorRes)
            tvTitle.setTextColor(ContextCompat.getColor(sheet.context, value.iconsColorRes))
            ivShoppingCart.setColor(value.iconsColorRes)
            bottomSheetLayout.background =
                ContextCompat.getDrawable(sheet.context, value.backgroundDrawableRes)
            flFooter.setBackgroundColor(ContextCompat.getColor(sheet.context, value.footerColorRes))
            footerDivider.setBackgroundColor(
                ContextCompat.getColor(
                    sheet.context,
                    value.footerDividerColorRes
                )
            )
            ivShoppingCart.isVisible = value.showShoppingCart
            ivShoppingCart.setIsEmpty(value.isShoppingCartEmpty)
            btnCta.isVisible = value.isCtaVisible
            // A null title falls back to the string resource, so the title never keeps the
            // previous state's text.
            tvTitle.text = value.title ?: sheet.resources.getText(R.string.fw_shopping__shop)
            btnCta.bind(value.shoppingCtaButtonState)
        }
    }
}
