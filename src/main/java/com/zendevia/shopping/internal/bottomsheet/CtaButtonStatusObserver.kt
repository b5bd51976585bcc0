/*
 * Routes shopping CTA status updates to the collector that manages the load job.
 */
package com.zendevia.shopping.internal.bottomsheet

internal class CtaButtonStatusObserver(private val viewModel: BottomSheetViewModel) {
    suspend fun collect() {
        viewModel.shoppingImpl.ctaButtonStatus.collect(CtaButtonStatusCollector(viewModel))
    }
}
