/*
 * Holds one page's inflated binding and its adapter, through which onBindViewHolder reaches the
 * imageLoader.
 */
package com.zendevia.shopping.internal.productdetails.imagepager

import androidx.recyclerview.widget.RecyclerView
import com.zendevia.shopping.databinding.FwShoppingImagePagerItemBinding

internal class ImagePagerViewHolder(
    val adapter: ImagePagerAdapter,
    val binding: FwShoppingImagePagerItemBinding
) : RecyclerView.ViewHolder(binding.root)
