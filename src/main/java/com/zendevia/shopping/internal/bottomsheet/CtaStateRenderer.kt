package com.zendevia.shopping.internal.bottomsheet

import androidx.core.view.isVisible
import com.zendevia.shopping.internal.shared.ScreenState
import com.zendevia.shopping.internal.shared.ScreenType
import kotlinx.coroutines.flow.FlowCollector

/** Shows the sheet's screen: its page, the back arrow past the first screen, and the CTA's footer on a product's details. */
internal class CtaStateRenderer(private val sheet: ShoppingBottomSheet) : FlowCollector<ScreenState> {
    override suspend fun emit(value: ScreenState) {
        with(sheet.binding) {
            bottomSheetPager.setCurrentItem(value.type.ordinal, value.openWithAnimation)
            ivNavigateBack.isVisible = sheet.sharedViewModel.screenBackStack.size > 1 || value.type != ScreenType.PRODUCTS
            flFooter.isVisible = value.type == ScreenType.PRODUCT_DETAILS
            footerDivider.isVisible = flFooter.isVisible
        }
    }
}
