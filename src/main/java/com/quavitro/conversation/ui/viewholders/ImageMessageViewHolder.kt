/*
 * Loads an image message with Glide into a ShapeableImageView. The same placeholder drawable is
 * shown while loading and on failure. Corner radii come from the sender side and the message's
 * vertical position. Long-press is wired on every bind. A plain click is only enabled once Glide
 * delivers the image, so a failed or pending load cannot be tapped.
 */
package com.quavitro.conversation.ui.viewholders

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.imageview.ShapeableImageView
import com.quavitro.conversation.sdk.R as iR
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.models.SenderAlignment
import com.quavitro.conversation.ui.utils.Alignment
import com.quavitro.conversation.ui.utils.applyShapeRadii

internal class ImageMessageViewHolder(
    view: View,
    messageListeners: MessageListeners,
    conversationConfiguration: ConversationConfiguration
) : MessageViewHolder(view, messageListeners, conversationConfiguration) {

    private val imageView = view.findViewById<ShapeableImageView>(iR.id.quavitro_convui_message_image)

    override fun bindContent(
        previousMessage: Message?,
        message: Message,
        nextMessage: Message?
    ) {
        val alignment =
            if (message.isLeftAlignment) {
                Alignment.LEFT
            } else {
                Alignment.RIGHT
            }

        imageView.applyShapeRadii(
            alignment,
            message.getVerticalPosition(previousMessage, nextMessage),
            null,
            false
        )
    }

    override fun bind(previousMessage: Message?, message: Message, nextMessage: Message?) {
        super.bind(previousMessage, message, nextMessage)

        imageView.setOnLongClickListener {
            listeners.onMessageLongClicked(imageView, message)
            // Returning true consumes the long press, so no ordinary click fires after it.
            return@setOnLongClickListener true
        }

        val placeholder = AppCompatResources.getDrawable(
            itemView.context,
            iR.drawable.quavitro_convui_image_placeholder
        )

        val messageKind = (message.messageKind as MessageKind.Image)
        val imageContent = messageKind.image
        val requestOptions = Glide
            .with(itemView.context)
            .load(imageContent.url)
            .apply(RequestOptions().placeholder(placeholder).error(placeholder))
        // The check is a case-sensitive substring match. "image/gif" gets fitCenter with a
        // cross-fade, while "image/GIF" or "image/png" get centerCrop.
        val requestBuilder = if (imageContent.mimeType.contains("gif")) {
            requestOptions.fitCenter().transition(
                DrawableTransitionOptions.withCrossFade()
            )
        } else {
            requestOptions.centerCrop()
        }
        // The previous click handler is cleared before loading. A recycled view then cannot open
        // the old message while the new image is pending or after it fails.
        imageView.setOnClickListener(null)
        requestBuilder.into(
            object : DrawableImageViewTarget(imageView) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    // The super call puts the drawable into the view; only after that does the
                    // click become active for this message.
                    super.onResourceReady(resource, transition)
                    imageView.setOnClickListener {
                        listeners.onMessageClicked(imageView, message)
                    }
                }
            }
        )
    }

    override fun applyAlignment(alignment: SenderAlignment) {
        super.applyAlignment(alignment)

        (imageView.layoutParams as FrameLayout.LayoutParams).apply {
            // The cast requires a FrameLayout parent; LEFT gives START, otherwise END.
            this.gravity = if (alignment == SenderAlignment.LEFT) Gravity.START else Gravity.END
        }
    }
}
