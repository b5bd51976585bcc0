/*
 * Pages through the cards of one message, building one GenericCardView per card. instantiateItem
 * inflates a page, binds its card with a position that reflects its place in the bundle, adds the
 * page to the container and returns the view itself as the page key. isViewFromObject compares
 * views against that key, and destroyItem removes the same view. Card action clicks come back to
 * this adapter as the click listener and are forwarded to messageListeners together with the
 * owning message.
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
import com.quavitro.conversation.ui.views.GenericCardView

internal class GenericCardBundleMessageAdapter(
    private val message: Message,
    private var cards: List<MessageKind.Card>,
    private val messageListeners: MessageListeners,
    private val alignment: Alignment,
    private val verticalPosition: Position,
    private val configuration: ConversationConfiguration?
) : PagerAdapter(), GenericCardView.GenericCardClickListener {

    /**
     * The page count follows the cards list, so the pager shows one page per card.
     */
    override fun getCount() = cards.size

    override fun onCardActionClick(view: View, card: MessageKind.Card, action: MessageAttachment.Action) {
        messageListeners.onCardActionClicked(view, message, card, action)
    }

    /**
     * Used to tell if we have to use the instance or need to look for it using the key
     * In bundle, the instance is passed as the object key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Each page gets a fresh view that is not attached at inflate time. It is attached by the
        // addView call below.
        val inflater = container.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.quavitro_convui_generic_card_bundle_item, container, false)

        val genericCard: GenericCardView = view.findViewById(R.id.quavitro_convui_generic_card_bundle_item)
        genericCard.setClickListener(this)
        val size = cards.size
        genericCard.bindCard(
            cards[position],
            configuration,
            alignment,
            verticalPosition,
            when {
                // With three cards, page 0 is START, page 1 is MIDDLE and page 2 is END. With a
                // single card, page 0 is ALONE.
                position == 0 && size == 1 -> Position.ALONE
                position == 0 && size > 1 -> Position.START
                position > 0 && position == size - 1 -> Position.END
                else -> Position.MIDDLE
            }
        )

        // The ViewPager needs the view to be added to the tree
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // The object here is the view that instantiateItem returned, so the cast recovers the
        // exact view that was added to the container.
        val view = view as View
        container.removeView(view)
    }
}
