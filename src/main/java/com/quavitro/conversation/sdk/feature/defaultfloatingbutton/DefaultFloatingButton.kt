/*
 * A RelativeLayout that inflates the floating button layout into itself and restyles it from a
 * DefaultFloatingButtonConfiguration. update places the view through FrameLayout layout params, so
 * the view must be a child of a FrameLayout before update is called. update also tints the
 * background and icon, picks the icon for the conversation channel and shows or hides the badge.
 * Click listeners are forwarded to the inner background view, so that view is the tappable area.
 */
package com.quavitro.conversation.sdk.feature.defaultfloatingbutton

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.sdk.databinding.QuavitroSdkDefaultFloatingButtonBinding
import com.quavitro.conversation.sdk.feature.conversation.ConversationChannel
import com.quavitro.conversation.sdk.feature.logger.Logger
import com.quavitro.conversation.sdk.feature.logger.logMessage
import com.quavitro.conversation.sdk.feature.logger.logWithException

internal class DefaultFloatingButton : RelativeLayout {


    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view as soon
     * as it is constructed.
     */
    private val binding: QuavitroSdkDefaultFloatingButtonBinding = QuavitroSdkDefaultFloatingButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        id = R.id.quavitro_sdk_default_floating_button
    }

    /**
     * This is the only constructor, so callers must pass a context, attributes (which may be null)
     * and a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        logWithException(this, Logger.Level.VERBOSE, "onAttachedToWindow", null)

        id = R.id.quavitro_sdk_default_floating_button
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        logWithException(this, Logger.Level.VERBOSE, "onDetachedFromWindow", null)
    }

    fun update(
        configuration: DefaultFloatingButtonConfiguration,
        badge: Boolean,
        conversationChannel: ConversationChannel
    ) {

        logMessage(this, Logger.Level.VERBOSE, "update ${conversationChannel.name} badge:$badge")

        // Fails if the view has no layout params or if they are not FrameLayout.LayoutParams. For
        // example, a LinearLayout parent would make this cast throw.
        val layoutParams = (layoutParams as FrameLayout.LayoutParams)
        layoutParams.gravity = configuration.anchor
        layoutParams.setMargins(
            configuration.margins.start,
            configuration.margins.top,
            configuration.margins.end,
            configuration.margins.bottom
        )
        // Assigning the params back makes the view lay out again, so the new gravity and margins
        // take effect.
        this.layoutParams = layoutParams

        binding.background.backgroundTintList = ColorStateList.valueOf(configuration.backgroundTint)
        // Falls back to the chat icon when the configuration's map has no entry for the channel.
        binding.icon.setImageResource(configuration.iconResIds[conversationChannel] ?: R.drawable.quavitro_sdk_ic_chat)
        binding.icon.imageTintList = ColorStateList.valueOf(configuration.iconTint)
        // GONE rather than INVISIBLE, so a hidden badge takes no space in the layout.
        binding.quavitroSdkConversationButtonBadge.visibility = if (badge) View.VISIBLE else View.GONE


        this.invalidate()
    }

    /**
     * Forwarding the listener means taps outside the background view do not trigger it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.background.setOnClickListener(l)
    }

}
