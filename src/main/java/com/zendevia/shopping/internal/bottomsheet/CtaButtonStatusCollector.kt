/*
 * Ends the pending add-to-cart load job once the CTA status leaves Loading.
 */
package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.shopping.Shopping
import kotlinx.coroutines.flow.FlowCollector

internal class CtaButtonStatusCollector (
    private val viewModel: BottomSheetViewModel
) : FlowCollector<Shopping.CtaButtonStatus> {
    override suspend fun emit(value: Shopping.CtaButtonStatus) {
        // Loading keeps the job running; every other status cancels it and clears the reference,
        // so a later status finds nothing to cancel.
        if (value != Shopping.CtaButtonStatus.Loading) {
            viewModel.loadJob?.cancel()
            viewModel.loadJob = null
        }
    }
}
