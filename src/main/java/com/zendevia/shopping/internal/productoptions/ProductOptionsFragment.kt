/*
 * Shows an option's values as a list whose rows reflect availability and selection, and sends taps
 * back to the view model. The view model's options flow drives the adapter: each emission replaces
 * the whole list, which rebinds every row, and a row's click calls the view model, which may emit
 * again.
 */
package com.zendevia.shopping.internal.productoptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.launchCollect
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.functions.scope
import com.zendevia.shopping.databinding.FwShoppingFragmentOptionsBinding
import com.zendevia.shopping.databinding.FwShoppingItemOptionValueBinding
import com.zendevia.utility.setOnSingleClick

/** The values of a product's option; those that can't be bought with the other options chosen are dimmed. */
internal class ProductOptionsFragment : ScopeAwareFragment() {
    override val scope = scope {}
    private val viewModel by viewModel<ProductOptionsViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FwShoppingFragmentOptionsBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a parent scope the view stays empty: no adapter is set and the flow is not
        // collected.
        if (scope.parentScope == null) return
        val adapter = OptionsAdapter()
        FwShoppingFragmentOptionsBinding.bind(view).rvOptions.adapter = adapter
        // Collected under viewLifecycleOwner, so collection follows the view's lifecycle rather
        // than the fragment's.
        viewModel.optionsFlow.launchCollect(viewLifecycleOwner) { adapter.items = values }
    }

    private inner class OptionsAdapter : RecyclerView.Adapter<OptionViewHolder>() {
        var items: List<ProductOptionItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            OptionViewHolder(FwShoppingItemOptionValueBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            val item = items[position]
            with(holder.binding) {
                val resources = item.themedResources
                tvTitle.text = item.value
                tvTitle.setTextColor(ContextCompat.getColorStateList(root.context, resources.textColorRes))
                // A disabled TextView takes the disabled colour of the state list set above, which
                // is how unavailable values are dimmed.
                tvTitle.isEnabled = item.isAvailable
                root.setBackgroundResource(if (item.isSelected) resources.selectedBackgroundRes else resources.backgroundRes)
                // The listener is set on each bind, so a recycled row reports the item it now
                // shows.
                root.setOnSingleClick { viewModel.onOptionClicked(item) }
            }
        }
    }

    private class OptionViewHolder(val binding: FwShoppingItemOptionValueBinding) : RecyclerView.ViewHolder(binding.root)
}
