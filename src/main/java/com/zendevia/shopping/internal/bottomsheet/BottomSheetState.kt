/*
 * Immutable snapshot of what the bottom sheet header, footer and CTA button show; each emission
 * from the view model's UI state flow is drawn by BottomSheetStateRenderer.
 */
package com.zendevia.shopping.internal.bottomsheet

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.zendevia.shopping.view.ShoppingCtaButton

internal data class BottomSheetState(
    val title: String?,
    val isCtaVisible: Boolean,
    val showShoppingCart: Boolean,
    val isShoppingCartEmpty: Boolean,
    @param:DrawableRes val backgroundDrawableRes: Int,
    @param:ColorRes val iconsColorRes: Int,
    @param:ColorRes val footerColorRes: Int,
    @param:ColorRes val footerDividerColorRes: Int,
    val shoppingCtaButtonState: ShoppingCtaButton.UiState
)
