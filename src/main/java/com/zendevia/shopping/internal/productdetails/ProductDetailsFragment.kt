/*
 * Shows the product's details as a RecyclerView whose rows come from the UI state of
 * ProductDetailsViewModel. The view is inflated in onCreateView and wired in onViewCreated. There,
 * the adapter gets a presenter holding the view lifecycle scope, an HtmlParser and the view model,
 * and then both view-model flows are collected for the view's lifetime.
 */
package com.zendevia.shopping.internal.productdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.launchCollect
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.functions.scope
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.databinding.FwShoppingFragmentProductDetailsBinding
import com.zendevia.shopping.internal.utils.HtmlParser

/** The details of the product the sheet shows: gallery, name and prices, colours, options and description. */
internal class ProductDetailsFragment : ScopeAwareFragment() {
    override val scope = scope {}
    private val imageLoader by lazyInject<ImageLoader>()
    private val viewModel by viewModel<ProductDetailsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FwShoppingFragmentProductDetailsBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a parent scope the view stays empty: no adapter is set and the view model is
        // never read.
        if (scope.parentScope == null) return
        val binding = FwShoppingFragmentProductDetailsBinding.bind(view)
        val presenter = ProductDetailsPresenter(viewLifecycleOwner.lifecycleScope, HtmlParser(requireContext()), viewModel)
        val adapter = ProductDetailsAdapter(presenter, imageLoader)
        binding.rvProductDetails.adapter = adapter
        // Each emitted state replaces every row.
        viewModel.uiState.launchCollect(viewLifecycleOwner) { adapter.items = items }
        // Each event smooth-scrolls the list to the event's position.
        viewModel.eventFlow.launchCollect(viewLifecycleOwner) { binding.rvProductDetails.smoothScrollToPosition(position) }
    }
}
