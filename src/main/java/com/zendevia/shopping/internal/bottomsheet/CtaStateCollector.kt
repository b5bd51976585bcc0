/*
 * Feeds each shared-state emission to a CtaStateRenderer for the sheet.
 */
package com.zendevia.shopping.internal.bottomsheet

internal class CtaStateCollector(
    private val sheet: ShoppingBottomSheet
) {
    suspend fun collect() {
        sheet.viewModel.sharedState.collect(CtaStateRenderer(sheet))
    }
}
