/*
 * Forwards a view tap to the shared view model's navigateBack handler.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.view.View

internal class NavigateBackClickListener(
    private val sheet: ShoppingBottomSheet
) : (View) -> Unit {
    override fun invoke(view: View) {
        sheet.viewModel.sharedViewModel.navigateBack()
    }
}
