/*
 * Shows ColorItem values as swatches in a RecyclerView, diffing lists with ColorDiffCallback; each
 * ColorViewHolder reads imageLoader and onColorClickListener back from this adapter.
 */
package com.zendevia.shopping.internal.productdetails.colorselector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.zendevia.imageloading.ImageLoader
import com.zendevia.shopping.databinding.FwShoppingProductColorItemBinding

internal class ColorAdapter(
    val imageLoader: ImageLoader,
    val onColorClickListener: ColorClickListener
) : ListAdapter<ColorItem, ColorViewHolder>(ColorDiffCallback()) {

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val binding = FwShoppingProductColorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ColorViewHolder(this, binding)
    }

    override fun onBindViewHolder(
        holder: ColorViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind with state, click listener and image load; any
        // payload only reruns applyState, so the image is not loaded again.
        if (payloads.isEmpty()) {
            holder.bind(getItem(position))
        } else {
            // Partial update: only refresh the selection/availability state
            holder.applyState(getItem(position))
        }
    }
}
