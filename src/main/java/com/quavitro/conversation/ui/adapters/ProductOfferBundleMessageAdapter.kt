/*
 * Shows each product offer of one bundle message as a page in a ViewPager. instantiateItem
 * inflates a page, binds the offer with its place in the bundle, adds the page to the container
 * and returns the page view as its key. isViewFromObject and destroyItem rely on that key. Action
 * clicks on any page come back through onActionClick and are forwarded with the bundle's message.
 */
package com.quavitro.conversation.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.utils.Position
import com.quavitro.conversation.ui.viewholders.MessageListeners
import com.quavitro.conversation.ui.views.ProductOfferView

internal class ProductOfferBundleMessageAdapter(private val message: Message,
                                                private var productOffers: List<MessageKind.ProductOffer>,
                                                private val messageListeners: MessageListeners,
                                                private val alignment: Alignment,
                                                private val verticalPosition: Position,
                                                private val conversationConfiguration: ConversationConfiguration?)
    : PagerAdapter(), ProductOfferView.ProductOfferClickListener {

    /**
     * Adds the enclosing bundle message, so the listener knows which bundle the clicked offer
     * belongs to.
     */
    override fun onActionClick(view: View, productOffer: MessageKind.ProductOffer, action: MessageAttachment.Action) {
        messageListeners.onProductOfferActionClicked(view, message, productOffer, action)
    }

    /**
     * o is the page view that instantiateItem returned, so it can be removed directly.
     */
    override fun destroyItem(container: ViewGroup, position: Int,  o: Any) {
        container.removeView(o as View)
    }

    override fun getCount(): Int = productOffers.size

    /**
     * The page is inflated without attaching it and then added by hand, because PagerAdapter
     * expects instantiateItem to add the page to the container.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.quavitro_convui_product_offer_bundle_item, container, false)

        val productOfferView = view.findViewById<ProductOfferView>(R.id.quavitro_convui_product_offer_bundle_item)
        productOfferView.setClickListener(this)

        val productOffer = productOffers[position]
        val listSize = productOffers.size
        // Position of this page within the bundle
        productOfferView.bindOfferAligned(productOffer, conversationConfiguration, alignment, verticalPosition,
                when {
                    // With 3 offers, page 0 is START, page 1 is MIDDLE and page 2 is END. A single
                    // offer is ALONE.
                    position == 0 && listSize == 1 -> Position.ALONE
                    position == 0 && listSize > 1 -> Position.START
                    position > 0 && position == listSize - 1 -> Position.END
                    else -> Position.MIDDLE
                })
        container.addView(view)

        return view
    }

    /**
     * The key is the page view itself, so the view and the key match only when they are the same
     * page.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view == o
    }
}
