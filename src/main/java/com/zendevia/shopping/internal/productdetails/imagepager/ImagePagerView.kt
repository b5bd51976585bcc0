/*
 * Hosts a pager of a product's images and keeps its page counter in step with it: the callback,
 * once registered with the pager, rewrites the counter from the adapter's item count on each page
 * selection.
 */
package com.zendevia.shopping.internal.productdetails.imagepager

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.zendevia.shopping.databinding.FwShoppingImagePagerViewBinding

/** A product's images, one page each, with the page's number. */
internal class ImagePagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    val binding = FwShoppingImagePagerViewBinding.inflate(LayoutInflater.from(context), this)
}

internal data class ImagePagerItem(val url: String)

/** Shows the page's number, e.g. "2/4", as the pages turn. */
internal class ImagePagerPageCallback(
    private val imagePager: ImagePagerView,
    private val adapter: ImagePagerAdapter,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Position is zero-based, so the first of three pages reads "1/3"; the count is read on
        // every selection, so it follows the adapter's current list.
        imagePager.binding.tvPageIndicator.text = "${position + 1}/${adapter.items.size}"
    }
}
