/*
 * Starts CTA status observation in the view model scope, so it stops when the view model is
 * cleared.
 */
package com.zendevia.shopping.internal.bottomsheet

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class CtaButtonStatusLauncher(private val viewModel: BottomSheetViewModel) {
    fun launch() {
        viewModel.viewModelScope.launch { CtaButtonStatusObserver(viewModel).collect() }
    }
}
