/*
 * Builds the bottom sheet's display state and handles taps on its CTA button. Item count, cart
 * behaviour, CTA button status and the shared screen state are combined into one BottomSheetState.
 * The theme is not one of these sources: it is read from viewOptions each time the state is
 * rebuilt. The initial value is built at once from the current values, so uiState is usable before
 * combine first emits. A click sets the status to Loading, which comes back through
 * ctaButtonStatus and turns the button into its loader.
 */
package com.zendevia.shopping.internal.bottomsheet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.error.shopping.ShoppingError
import com.zendevia.shopping.R
import com.zendevia.shopping.Shopping
import com.zendevia.shopping.ShoppingTheme
import com.zendevia.shopping.internal.ShoppingImpl
import com.zendevia.shopping.internal.log.ShoppingLogger
import com.zendevia.shopping.internal.shared.ScreenType
import com.zendevia.shopping.internal.shared.ShoppingStateHolder
import com.zendevia.shopping.view.ShoppingCtaButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class BottomSheetViewModel(
    internal val sharedViewModel: ShoppingStateHolder,
    internal val shoppingImpl: ShoppingImpl,
    internal val logger: ShoppingLogger
) : ViewModel() {

    /**
     * Holds the timeout coroutine started by the latest CTA click, so that a new click can cancel
     * it before starting another.
     */
    var loadJob: Job? = null

    val sharedState = sharedViewModel.screenState

    val uiState: StateFlow<BottomSheetState>

    init {
        // combine emits only after each of the four sources has a value, and then again whenever
        // any of them changes.
        val flow = combine(
            shoppingImpl.itemCount,
            shoppingImpl.cartBehaviour,
            shoppingImpl.ctaButtonStatus,
            sharedState
        ) { itemCount, cartBehaviour, ctaStatus, screenState ->
            val isShoppingCartVisible = cartBehaviour != Shopping.CartBehaviour.NoCart
            // Only a count of exactly 0 counts as empty; any other count shows the cart as filled.
            val isShoppingCartEmpty = itemCount == 0
            // Each of the four resources below uses the dark variant only for ShoppingTheme.DARK,
            // and every other theme gets the light values.
            val bottomSheetBackgroundDrawableRes = if (shoppingImpl.viewOptions.value.theme == ShoppingTheme.DARK) {
                R.drawable.fw_shopping__shape_bg_bottom_sheet_dark
            } else {
                R.drawable.fw_shopping__shape_bg_bottom_sheet_light
            }
            val iconsColorRes = if (shoppingImpl.viewOptions.value.theme == ShoppingTheme.DARK) {
                com.zendevia.uikit.R.color.fw__gnt_white
            } else {
                com.zendevia.uikit.R.color.fw__gray
            }
            val footerBackgroundColorRes = if (shoppingImpl.viewOptions.value.theme == ShoppingTheme.DARK) {
                R.color.fw_shopping__bg_bottom_sheet
            } else {
                com.zendevia.uikit.R.color.fw__gnt_white
            }
            val footerDividerColorRes = if (shoppingImpl.viewOptions.value.theme == ShoppingTheme.DARK) {
                R.color.fw_shopping__divider_color_dark_theme
            } else {
                R.color.fw_shopping__divider_color_light_theme
            }
            BottomSheetState(
                title = screenState.title,
                isCtaVisible = screenState.type == ScreenType.PRODUCT_DETAILS,
                showShoppingCart = isShoppingCartVisible,
                isShoppingCartEmpty = isShoppingCartEmpty,
                backgroundDrawableRes = bottomSheetBackgroundDrawableRes,
                iconsColorRes = iconsColorRes,
                footerColorRes = footerBackgroundColorRes,
                footerDividerColorRes = footerDividerColorRes,
                shoppingCtaButtonState = buildCtaButtonState(shoppingImpl, ctaStatus)
            )
        }

        // These repeat the lambda's derivations for the initial value, so the two must be changed
        // together or the first frame will differ from later ones.
        val isShoppingCartVisible = shoppingImpl.cartBehaviour.value != Shopping.CartBehaviour.NoCart
        val isShoppingCartEmpty = shoppingImpl.itemCount.value == 0
        val isCtaVisible = sharedState.value.type == ScreenType.PRODUCT_DETAILS
        val bottomSheetBackgroundColorRes = if (shoppingImpl.viewOptions.value.theme == ShoppingTheme.DARK) {
            R.drawable.fw_shopping__shape_bg_bottom_sheet_dark
        } else {
            R.drawable.fw_shopping__shape_bg_bottom_sheet_light
        }
        val iconsColorRes = if (shoppingImpl.viewOptions.value.theme == ShoppingTheme.DARK) {
            com.zendevia.uikit.R.color.fw__gnt_white
        } else {
            com.zendevia.uikit.R.color.fw__gray
        }
        val footerBackgroundColorRes = if (shoppingImpl.viewOptions.value.theme == ShoppingTheme.DARK) {
            R.color.fw_shopping__bg_bottom_sheet
        } else {
            com.zendevia.uikit.R.color.fw__gnt_white
        }
        val footerDividerColorRes = if (shoppingImpl.viewOptions.value.theme == ShoppingTheme.DARK) {
            R.color.fw_shopping__divider_color_dark_theme
        } else {
            R.color.fw_shopping__divider_color_light_theme
        }
        // Eagerly starts collecting in viewModelScope at construction, so the state stays current
        // with no subscribers until the ViewModel is cleared.
        uiState = flow.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = BottomSheetState(
                title = null,
                isCtaVisible = isCtaVisible,
                showShoppingCart = isShoppingCartVisible,
                isShoppingCartEmpty = isShoppingCartEmpty,
                backgroundDrawableRes = bottomSheetBackgroundColorRes,
                iconsColorRes = iconsColorRes,
                footerColorRes = footerBackgroundColorRes,
                footerDividerColorRes = footerDividerColorRes,
                shoppingCtaButtonState = buildCtaButtonState(shoppingImpl, Shopping.CtaButtonStatus.Success)
            )
        )

        // Runs for the ViewModel's lifetime, because it is tied to viewModelScope.
        viewModelScope.launch {
            CtaButtonStatusLauncher(this@BottomSheetViewModel).launch()
        }
    }

    /**
     * The CTA of the product shown, for its unit: the host app is told and the button loads until the host app sets
     * its status, or for at most 10 seconds (CtaTimeoutHandler).
     */
    fun onCtaClicked() {
        // The first three guards return silently, while a missing product or unit id is reported
        // through notifyShoppingError. All checks run before the status changes, so invalid input
        // never leaves the button in Loading.
        val state = sharedViewModel.productState.value ?: return
        val unit = state.selectedUnit() ?: return
        val listener = shoppingImpl.ctaButtonClickListener ?: return
        val productId = state.product.id ?: return shoppingImpl.notifyShoppingError(ShoppingError.ProductCardError.NullProductId)
        val unitId = unit.id ?: return shoppingImpl.notifyShoppingError(ShoppingError.ProductCardError.NullUnitId)
        shoppingImpl.setCtaButtonStatus(Shopping.CtaButtonStatus.Loading)
        // Cancelling first means that a repeated click restarts the timeout instead of running two
        // at once.
        loadJob?.cancel()
        loadJob = viewModelScope.launch { CtaTimeoutHandler(this@BottomSheetViewModel).handle() }
        // The listener is called last, after Loading is set and the timeout has started. A status
        // the host sets from inside the callback therefore replaces Loading.
        listener.onCtaButtonClick(productId, unitId, unit.url, sharedViewModel.getVideoInfo())
    }

    /**
     * Error and Success both give an enabled button with the configured text, and only Loading
     * shows the loader. The when is an expression, so a new status will not compile until it is
     * mapped.
     */
    private fun buildCtaButtonState(shoppingImpl: ShoppingImpl, status: Shopping.CtaButtonStatus): ShoppingCtaButton.UiState =
        with(shoppingImpl.viewOptions.value.productDetailsOptions.shoppingCtaButtonOptions) {
            when (status) {
                Shopping.CtaButtonStatus.Error,
                Shopping.CtaButtonStatus.Success -> ShoppingCtaButton.UiState.enabled(text, loaderColor)

                Shopping.CtaButtonStatus.Loading -> ShoppingCtaButton.UiState.loading(loaderColor)
            }
        }
}
