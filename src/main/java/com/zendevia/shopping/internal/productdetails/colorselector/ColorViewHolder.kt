/*
 * Draws one color swatch. bind sets the state, the click handler and the image, while applyState
 * only redraws selection and availability. The adapter also calls applyState on its own for
 * payload updates.
 */
package com.zendevia.shopping.internal.productdetails.colorselector

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.imageloading.ImageLoaderConfig
import com.zendevia.shopping.R
import com.zendevia.shopping.databinding.FwShoppingProductColorItemBinding

internal class ColorViewHolder(
    private val adapter: ColorAdapter,
    val binding: FwShoppingProductColorItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ColorItem) {
        applyState(item)
        // The listener is set again on each bind, so a click reports the item shown now and not
        // one from an earlier position of this recycled view.
        binding.root.setOnClickListener { onItemClick(adapter, item, it) }

        val imageOptions = ImageLoaderConfig.Builder()
            .placeholder(R.drawable.fw_shopping__product_placeholder)
            .error(R.drawable.fw_shopping__product_placeholder)

        adapter.imageLoader.load(item.image.url, binding.ivProductColor, imageOptions.build())
    }

    fun applyState(item: ColorItem) {
        // Selected is checked first, so an item that is both selected and disabled is drawn as
        // selected. Each branch sets background, overlay visibility and image alpha, because a
        // recycled view keeps whatever the previous item left.
        when {
            item.isSelected -> {
                binding.root.background = ContextCompat.getDrawable(binding.root.context, item.theme.selectedBackgroundRes)
                binding.frameColorUnavailable.visibility = View.GONE
                binding.ivProductColor.alpha = 1f
            }
            !item.isEnabled -> {
                binding.root.background = null
                binding.frameColorUnavailable.background = ContextCompat.getDrawable(binding.root.context, item.theme.backgroundRes)
                binding.frameColorUnavailable.visibility = View.VISIBLE
                binding.ivProductColor.alpha = 0.5f
            }
            else -> {
                binding.root.background = null
                binding.ivProductColor.alpha = 1f
                binding.frameColorUnavailable.visibility = View.GONE
            }
        }
    }

    companion object {
        fun onItemClick(adapter: ColorAdapter, item: ColorItem, view: View) {
            adapter.onColorClickListener.invoke(item)
        }
    }
}
