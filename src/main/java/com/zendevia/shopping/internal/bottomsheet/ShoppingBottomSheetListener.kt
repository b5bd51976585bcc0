/*
 * Reacts to bottom sheet behavior callbacks. Collapse and expand are relayed to the sheet's
 * listener, and dismissal hides the sheet and may reset shared state. State changes are mirrored
 * into the shared drawer state, and outside touches hide the sheet.
 */
package com.zendevia.shopping.internal.bottomsheet

import android.view.View
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.internal.shared.ExpandedSharedStateAction
import com.zendevia.shopping.internal.shared.ResetSharedStateAction
import com.zendevia.shopping.internal.toProductDetailsPayload
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch

internal class ShoppingBottomSheetListener(
    private val sheet: ShoppingBottomSheet
) : BottomSheetListener {
    override fun onCollapsed() {
        sheet.listener?.onCollapsed()
    }
    override fun onDismissed() {
        with(sheet) {
            // Setting STATE_HIDDEN here keeps the behavior in step with the dismissal before the
            // view is set GONE.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            with(sharedViewModel) {
                // The dismiss event and shared-state reset run only when a product
                // is set.
                productState.value?.run {
                    postShoppingEvent(ShoppingEvent.DismissProductSummary(toProductDetailsPayload(), getTrackingDrawerState()))
                    scope.launch { ResetSharedStateAction(this@with) }
                }
            }
            listener?.onDismissed()
            visibility = View.GONE
        }
    }
    override fun onExpanded() {
        sheet.listener?.onExpanded()
        with(sheet.binding) {
            // Shared state is only marked expanded when the pager shows its first page.
            if (bottomSheetPager.currentItem == 0) {
                with(sheet.sharedViewModel) {
                    scope.launch { ExpandedSharedStateAction(this@with) }
                }
            }
        }
    }
    override fun onStateChanged(newState: Int) {
        // Every raw BottomSheetBehavior state int is copied unchanged into the shared drawer
        // state.
        sheet.viewModel.sharedViewModel.mutableDrawerState.value = newState
    }
    override fun onTouchOutside() {
        sheet.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
