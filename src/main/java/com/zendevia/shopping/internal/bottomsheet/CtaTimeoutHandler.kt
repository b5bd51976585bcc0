/*
 * Waits out the add-to-cart timeout, then logs a warning, marks the CTA as Success, reports a
 * timeout error and cancels the load job.
 */
package com.zendevia.shopping.internal.bottomsheet

import com.zendevia.error.shopping.ShoppingError
import com.zendevia.logger.LogTarget
import com.zendevia.shopping.Shopping
import kotlinx.coroutines.delay

internal class CtaTimeoutHandler(private val viewModel: BottomSheetViewModel) {
    // Gives up waiting for the add-to-cart result after 10 seconds.
    suspend fun handle() {
        // 10_000 ms is 10 s. If the calling coroutine is cancelled during this delay, every step
        // after it is skipped.
        val ctaClickTimeout = 10_000L
        delay(ctaClickTimeout)
        viewModel.logger.w(
            message = "Add to cart timed out",
            logTarget = LogTarget.EXTERNAL
        )
        with(viewModel.shoppingImpl) {
            setCtaButtonStatus(Shopping.CtaButtonStatus.Success)
            notifyShoppingError(ShoppingError.CtaButtonClickError.Timeout)
        }
        viewModel.loadJob?.cancel()
        viewModel.loadJob = null
    }
}
