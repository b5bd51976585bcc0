/*
 * Renders a product offer card inside a chat bubble: an optional image, the name, a price with an
 * optional struck-through original price, availability, a description and a stack of link buttons.
 * Callers use bindOffer or bindOfferAligned, and both run the same private bind steps in the same
 * order. The aligned variant first reshapes the bubble and image, then derives the link corner
 * radius from the same alignment and positions. Each bind step sets visibility itself, so one view
 * instance can be rebound to a different offer. Link taps go to whatever ProductOfferClickListener
 * was last passed to setClickListener.
 */
package com.quavitro.conversation.ui.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.databinding.QuavitroConvuiProductOfferBinding
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.MessageAttachment
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.utils.Position
import com.quavitro.conversation.ui.utils.Radius
import com.quavitro.conversation.ui.utils.applyShapeRadii
import com.quavitro.conversation.ui.utils.computeRadius
import com.quavitro.conversation.ui.utils.setBubbleBackground

/**
 * A view displaying a product offer.
 */
class ProductOfferView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached during construction, so all child views exist before any bind call.
     */
    private val binding =
        QuavitroConvuiProductOfferBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * While null, link taps do nothing.
     */
    private var clickListener: ProductOfferClickListener? = null

    /**
     * Leaves the bubble shape unchanged; the last link's bottom corners use the radius for a lone,
     * left-aligned message.
     */
    fun bindOffer(
        productOffer: MessageKind.ProductOffer, configuration: ConversationConfiguration?
    ) {
        bindImage(productOffer.image)
        bindName(productOffer.name, configuration?.typeface)
        bindPrices(productOffer.price, productOffer.offerPrice, configuration?.typeface)
        bindAvailability(productOffer.availability, configuration?.typeface)
        bindDescription(productOffer.description, configuration?.typeface)
        bindActions(
            productOffer,
            productOffer.actions,
            configuration?.typeface,
            computeRadius(context, Alignment.LEFT, Position.ALONE, Position.ALONE, false)
        )
    }

    fun bindOfferAligned(
        productOffer: MessageKind.ProductOffer,
        configuration: ConversationConfiguration?,
        alignment: Alignment,
        verticalPosition: Position,
        horizontalBorderPosition: Position?
    ) {
        // Runs before the content is bound so the bubble background and the image corners already
        // match the message position.
        applyAlignment(alignment, verticalPosition, horizontalBorderPosition)

        bindImage(productOffer.image)
        bindName(productOffer.name, configuration?.typeface)
        bindPrices(productOffer.price, productOffer.offerPrice, configuration?.typeface)
        bindAvailability(productOffer.availability, configuration?.typeface)
        bindDescription(productOffer.description, configuration?.typeface)
        // Uses the same alignment and positions as applyAlignment, so the last link's bottom
        // corners follow the bubble's own corners.
        val radius = computeRadius(
            context,
            alignment,
            verticalPosition,
            horizontalBorderPosition,
            false
        )
        bindActions(productOffer, productOffer.actions, configuration?.typeface, radius)
    }

    /**
     * Draws the bubble background using the divider colour resource, then gives the offer image
     * corner radii for the same alignment and positions.
     */
    fun applyAlignment(
        alignment: Alignment, verticalPosition: Position, horizontalPosition: Position?
    ) {
        binding.quavitroConvuiProductOffer.setBubbleBackground(
            null,
            ContextCompat.getColor(context, R.color.quavitro_convui_dividerColor),
            alignment,
            verticalPosition,
            horizontalPosition
        )

        // apply radius shape to offer image
        binding.quavitroConvuiProductOfferImage.applyShapeRadii(
            alignment, verticalPosition, horizontalPosition, true
        )
    }

    private fun bindName(name: String, typeface: Typeface?) {
        binding.name.apply {
            text = name
            // Bold is applied only when a typeface is configured; otherwise the layout's typeface
            // is kept.
            typeface?.let { setTypeface(typeface, Typeface.BOLD) }
        }
    }

    /**
     * originPrice is the regular price and price is the offer price. Example: originPrice "20.00"
     * with price "15.00" shows "20.00" struck through next to "15.00"; with price null, only
     * "20.00" is shown and the struck-through field is hidden.
     */
    private fun bindPrices(originPrice: String, price: String?, typeface: Typeface?) {
        if (price != null) {
            // The span runs from 0 to the string's length, so every character is struck through.
            SpannableString(originPrice).let { spannableString ->
                spannableString.setSpan(
                    StrikethroughSpan(),
                    0,
                    originPrice.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.quavitroConvuiProductOfferOriginPrice.text = spannableString
            }.also {
                binding.quavitroConvuiProductOfferOriginPrice.visibility = View.VISIBLE
            }
            binding.price.text = price
        } else {
            binding.price.text = originPrice
            binding.quavitroConvuiProductOfferOriginPrice.visibility = View.GONE
        }
        // Both price fields get the typeface, because the original-price field may be shown again
        // on a later rebind.
        if (typeface != null) {
            binding.price.typeface = typeface
            binding.quavitroConvuiProductOfferOriginPrice.typeface = typeface
        }
    }

    /**
     * A null availability hides the row. Text and icon are set only for AVAILABLE and UNAVAILABLE;
     * any other status leaves them untouched but still shows the row.
     */
    private fun bindAvailability(
        availability: MessageAttachment.ProductOffer.Availability?, typeface: Typeface?
    ) {
        binding.availability.apply {
            if (availability != null) {
                when (availability.status) {
                    MessageAttachment.ProductOffer.AvailabilityStatus.AVAILABLE -> {
                        setText(R.string.quavitro_product_list_product_available)
                        // The icon goes in the left drawable slot, and zero clears the other
                        // three.
                        setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.quavitro_convui_product_available, 0, 0, 0
                        )
                    }
                    MessageAttachment.ProductOffer.AvailabilityStatus.UNAVAILABLE -> {
                        setText(R.string.quavitro_product_list_product_unavailable)
                        setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.quavitro_convui_product_unavailable, 0, 0, 0
                        )
                    }
                    else -> {
                        // do nothing
                    }
                }
                if (typeface != null) {
                    this.typeface = typeface
                }
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * A null description hides the field; otherwise the text and the optional typeface are set and
     * the field is shown.
     */
    private fun bindDescription(description: String?, typeface: Typeface?) {
        description?.let {
            binding.description.apply {
                text = it
                typeface?.let { this.typeface = typeface }
                visibility = VISIBLE
            }
        } ?: run {
            binding.description.visibility = GONE
        }
    }

    /**
     * The divider under the image is shown and hidden together with the image.
     */
    private fun bindImage(image: MessageAttachment.CardImage?) {
        binding.quavitroConvuiProductOfferImage.apply {
            if (image != null) {
                visibility = VISIBLE
                binding.quavitroConvuiProductOfferImageDivider.visibility = VISIBLE
                contentDescription = image.description
                // The same placeholder is used while loading and when the load fails, and the
                // image is center-cropped to fill the view.
                val requestOptions =
                    RequestOptions().centerCrop().placeholder(R.drawable.quavitro_convui_image_placeholder).error(
                        R.drawable.quavitro_convui_image_placeholder
                    )
                // Glide loads the URL asynchronously into this ImageView, bound to the view's
                // context.
                Glide.with(context).load(image.url).apply(requestOptions).into(this)
            } else {
                visibility = GONE
                binding.quavitroConvuiProductOfferImageDivider.visibility = GONE
            }
        }
    }

    /**
     * Rebuilds the link area from scratch. Only LINK actions produce views, and each adds a
     * divider followed by a link button.
     */
    private fun bindActions(
        offer: MessageKind.ProductOffer,
        actions: Array<MessageAttachment.Action>,
        typeface: Typeface?,
        radius: Radius
    ) {
        binding.linkLayout.run {
            // Clearing first stops links from earlier offers piling up when the view is rebound.
            removeAllViews()
            actions.forEachIndexed { index, action ->
                when (action.type) {
                    MessageAttachment.ActionType.LINK -> {
                        val link = LayoutInflater.from(context)
                            .inflate(R.layout.quavitro_convui_generic_card_link, this, false)
                                as TextView
                        val divider = LayoutInflater.from(context)
                            .inflate(R.layout.quavitro_convui_generic_card_link_divider, this, false)
                        // A LINK action is cast to LinkAction, and a null title falls back to the
                        // quavitro_offer_open_button string.
                        val title =
                            (action as MessageAttachment.LinkAction).title ?: context.resources.getString(
                                R.string.quavitro_offer_open_button
                            )
                        link.text = title
                        link.setOnClickListener { v ->
                            onActionClicked(
                                link, offer, action, v
                            )
                        }
                        typeface?.let { link.setTypeface(typeface, Typeface.BOLD) }
                        // only the last link gets the rounded bottom corners of the card
                        val linkShapeAppearance = if (index == actions.size - 1) {
                            // The index counts every action, not just links. With [LINK, LINK] the
                            // link at index 1 is rounded; with [LINK, LINK, other] no link is
                            // rounded.
                            ShapeAppearanceModel().toBuilder()
                                .setBottomLeftCorner(CornerFamily.ROUNDED, radius.bottomLeft())
                                .setBottomRightCorner(CornerFamily.ROUNDED, radius.bottomRight()).build()
                        } else {
                            // Links other than the final entry get a default shape model with
                            // square corners.
                            ShapeAppearanceModel()
                        }
                        // The shape drawable replaces any background from the inflated link
                        // layout.
                        link.background = MaterialShapeDrawable(linkShapeAppearance)
                        addView(divider)
                        addView(link)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

    /**
     * Forwards the tapped link view, the offer and the action; nothing happens while no listener
     * is set.
     */
    private fun onActionClicked(
        link: TextView, productOffer: MessageKind.ProductOffer, action: MessageAttachment.Action,
        view: View
    ) {
        clickListener?.onActionClick(link, productOffer, action)
    }

    /**
     * Passing null detaches the current listener.
     */
    fun setClickListener(listener: ProductOfferClickListener?) {
        clickListener = listener
    }

    /**
     * Receives taps on the offer's link actions.
     */
    interface ProductOfferClickListener {

        fun onActionClick(
            view: View, productOffer: MessageKind.ProductOffer, action: MessageAttachment.Action
        )
    }
}
