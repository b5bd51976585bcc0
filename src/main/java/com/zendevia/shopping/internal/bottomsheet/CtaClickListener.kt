/*
 * Forwards a CTA button tap to the shared view model's cart handler.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.view.View

internal class CtaClickListener(
    private val sheet: ShoppingBottomSheet
) : (View) -> Unit {
    override fun invoke(view: View) {
        sheet.viewModel.sharedViewModel.onCartClicked()
    }
}
