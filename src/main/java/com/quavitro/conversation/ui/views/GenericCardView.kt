/*
 * Renders a card message with an optional title and text, an optional image loaded through Glide,
 * and a column of tappable action links, each preceded by a divider. bindCard first shapes the
 * bubble outline and image for the card's alignment and position, then fills the content and
 * rounds the last link with the matching radius. bindCardDefaults fills the same content but does
 * not reshape the bubble, and it rounds the last link as if the card were left-aligned and alone.
 * Link taps go to the listener given to setClickListener; while none is set, taps do nothing.
 */
package com.quavitro.conversation.ui.views

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.databinding.QuavitroConvuiGenericCardBinding
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.MessageAttachment.Action
import com.quavitro.conversation.ui.models.MessageAttachment.ActionType
import com.quavitro.conversation.ui.models.MessageAttachment.CardImage
import com.quavitro.conversation.ui.models.MessageAttachment.LinkAction
import com.quavitro.conversation.ui.models.MessageAttachment.SelectAction
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.utils.Position
import com.quavitro.conversation.ui.utils.Radius
import com.quavitro.conversation.ui.utils.applyShapeRadii
import com.quavitro.conversation.ui.utils.computeRadius
import com.quavitro.conversation.ui.utils.setBubbleBackground

internal class GenericCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the card layout becomes this frame's child at
     * construction.
     */
    private val binding: QuavitroConvuiGenericCardBinding =
        QuavitroConvuiGenericCardBinding.inflate(LayoutInflater.from(context), this, true)

    private var clickListener: GenericCardClickListener? = null

    /**
     * The radius given to buildActionLinks uses the same alignment and positions as
     * applyShapeStyle, so the last link's bottom corners line up with the bubble outline.
     */
    fun bindCard(
        card: MessageKind.Card,
        configuration: ConversationConfiguration?,
        alignment: Alignment,
        verticalPosition: Position,
        position: Position?
    ) {
        applyShapeStyle(alignment, verticalPosition, position)

        with(binding) {
            // The whole title/text block is hidden only when both are null; if only one is
            // present, the block stays and the missing view is hidden below.
            quavitroConvuiGenericCardTitleContentLayout.isGone = card.title == null && card.text == null

            with(quavitroConvuiGenericCardTitle) {
                card.title?.let {
                    text = it
                    isVisible = true
                } ?: run {
                    isGone = true
                }

                // The typeface is set only when the configuration provides one; otherwise the view
                // keeps whatever typeface it already had, including one from an earlier bind.
                val placeholderTypeface = configuration?.typeface
                placeholderTypeface?.let { typeface = it }
            }

            with(quavitroConvuiGenericCardContent) {
                card.text?.let {
                    text = it
                    isVisible = true
                } ?: run {
                    isGone = true
                }

                val placeholderTypeface = configuration?.typeface
                placeholderTypeface?.let { typeface = it }
            }

            // The divider is shown only when there is an image and at least one of title or text;
            // for example, a card with only an image and actions shows no divider here.
            quavitroConvuiGenericCardImageDivider.isVisible =
                card.image != null && (card.title != null || card.text != null)

            loadImage(card.image)

            buildActionLinks(
                card,
                card.actions,
                configuration?.typeface,
                computeRadius(
                    context = context,
                    alignment = alignment,
                    verticalPosition = verticalPosition,
                    position = position,
                    isFirstOfThread = false
                )
            )
        }
    }

    /**
     * The bubble gets no fill color, only a divider-colored stroke, and the image gets corner
     * radii for the same alignment and positions so its corners follow the bubble.
     */
    fun applyShapeStyle(
        alignment: Alignment,
        verticalPosition: Position,
        position: Position?
    ) {
        binding.apply {
            quavitroConvuiGenericCard.setBubbleBackground(
                color = null,
                strokeColor = ContextCompat.getColor(context, R.color.quavitro_convui_dividerColor),
                alignment = alignment,
                verticalPosition = verticalPosition,
                position = position
            )

            quavitroConvuiGenericCardImage.applyShapeRadii(
                alignment = alignment,
                verticalPosition = verticalPosition,
                position = position,
                isFirstOfThread = false
            )
        }
    }

    /**
     * Unlike bindCard, this never calls applyShapeStyle, so the bubble and image keep whatever
     * shape they had before.
     */
    fun bindCardDefaults(card: MessageKind.Card, configuration: ConversationConfiguration?) {
        with(binding) {
            quavitroConvuiGenericCardTitleContentLayout.isGone = card.title == null && card.text == null

            with(quavitroConvuiGenericCardTitle) {
                card.title?.let {
                    text = it
                    isVisible = true
                } ?: run {
                    isGone = true
                }

                val placeholderTypeface = configuration?.typeface
                placeholderTypeface?.let { typeface = it }
            }

            with(quavitroConvuiGenericCardContent) {
                card.text?.let {
                    text = it
                    isVisible = true
                } ?: run {
                    isGone = true
                }

                val placeholderTypeface = configuration?.typeface
                placeholderTypeface?.let { typeface = it }
            }

            quavitroConvuiGenericCardImageDivider.isVisible =
                card.image != null && (card.title != null || card.text != null)

            loadImage(card.image)

            // The radius is fixed to LEFT/ALONE here, whatever the card's real place.
            buildActionLinks(
                card,
                card.actions,
                configuration?.typeface,
                computeRadius(
                    context = context,
                    alignment = Alignment.LEFT,
                    verticalPosition = Position.ALONE,
                    position = Position.ALONE,
                    isFirstOfThread = false
                )
            )
        }
    }

    /**
     * The let block returns the Glide target, so imageLoadResult is null only when image is null;
     * in that case the image view is hidden.
     */
    private fun loadImage(image: CardImage?) = with(binding) {
        val imageLoadResult: ViewTarget<ImageView, Drawable>? = image?.let {
            quavitroConvuiGenericCardImage.isVisible = true
            quavitroConvuiGenericCardImage.contentDescription = it.description

            // The same placeholder drawable is used while loading and when the load fails, so a
            // failed URL still leaves the image view visible.
            val options = RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.quavitro_convui_image_placeholder)
                .error(R.drawable.quavitro_convui_image_placeholder)

            Glide.with(quavitroConvuiGenericCardImage.context)
                .load(it.url)
                .apply(options)
                .into(quavitroConvuiGenericCardImage)
        }
        if (imageLoadResult == null) {
            quavitroConvuiGenericCardImage.isGone = true
        }
    }

    private fun buildActionLinks(
        card: MessageKind.Card,
        actions: Array<Action>,
        typeface: Typeface?,
        radius: Radius
    ) {
        val linkLayout = binding.quavitroConvuiGenericCardLinkLayout
        // Links from an earlier bind are cleared first; without this, each rebind would add
        // another full set.
        linkLayout.removeAllViews()
        // Each action adds a divider and then its link, so n actions add 2n children, with a
        // divider above the first link too; an empty array leaves the layout empty.
        actions.forEachIndexed { i, action ->
            val link = LayoutInflater.from(linkLayout.context)
                .inflate(R.layout.quavitro_convui_generic_card_link, linkLayout, false) as TextView

            val divider = LayoutInflater.from(linkLayout.context)
                .inflate(R.layout.quavitro_convui_generic_card_link_divider, linkLayout, false)

            // Each cast assumes the action's type field matches its subclass; a LINK with a null
            // title falls back to the generic open-button string.
            link.text = when (action.type) {
                ActionType.LINK -> {
                    (action as LinkAction).title ?: linkLayout.context.resources.getString(R.string.quavitro_offer_open_button)
                }
                ActionType.SELECT -> {
                    (action as SelectAction).title
                }
            }

            // Bold is applied only together with a configured typeface; with no typeface the link
            // keeps its inflated style.
            typeface?.let { link.setTypeface(it, Typeface.BOLD) }

            // Only the last link gets rounded bottom corners, matching the card's shape
            var shapeAppearanceModel = ShapeAppearanceModel()
            // Only the last index gets rounded bottom corners; with three actions, i == 2 is
            // rounded, while links 0 and 1 keep the default zero-radius model.
            if (i == actions.size - 1) {
                shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                    .setBottomLeftCorner(CornerFamily.ROUNDED, radius.bottomLeft())
                    .setBottomRightCorner(CornerFamily.ROUNDED, radius.bottomRight())
                    .build()
            }

            link.background = MaterialShapeDrawable(shapeAppearanceModel)
            link.setOnClickListener { onActionLinkClicked(link, card, action, it) }

            linkLayout.addView(divider)
            linkLayout.addView(link)
        }
    }

    /**
     * Forwards the tapped link, the card and its action to the current listener; nothing happens
     * while no listener is set.
     */
    private fun onActionLinkClicked(
        link: TextView,
        card: MessageKind.Card,
        action: Action,
        view: View?
    ) {
        clickListener?.onCardActionClick(link, card, action)
    }

    /**
     * Passing null detaches the listener, so later link taps are ignored.
     */
    internal fun setClickListener(clickListener: GenericCardClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * The view given to onCardActionClick is the tapped link TextView.
     */
    interface GenericCardClickListener {
        fun onCardActionClick(view: View, card: MessageKind.Card, action: Action)
    }
}
