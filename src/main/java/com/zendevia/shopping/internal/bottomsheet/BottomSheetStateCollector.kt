/*
 * Feeds every view model UI state into a renderer bound to the sheet.
 */
package com.zendevia.shopping.internal.bottomsheet

internal class BottomSheetStateCollector(
    private val sheet: ShoppingBottomSheet
) {
    suspend fun collect() {
        sheet.viewModel.uiState.collect(BottomSheetStateRenderer(sheet))
    }
}
