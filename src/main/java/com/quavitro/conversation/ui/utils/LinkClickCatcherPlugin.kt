/*
 * Replaces Markwon's link resolver so each tapped link in rendered Markdown is passed as a string
 * to the given callback, ignoring the view.
 */
package com.quavitro.conversation.ui.utils

import android.view.View
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration

class LinkClickCatcherPlugin(private val clickListener: (String) -> Unit) : AbstractMarkwonPlugin() {

    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        builder.linkResolver { view, link -> handleLinkClick(view, link) }
    }

    private fun handleLinkClick(view: View, link: String) {
        clickListener(link)
    }
}
