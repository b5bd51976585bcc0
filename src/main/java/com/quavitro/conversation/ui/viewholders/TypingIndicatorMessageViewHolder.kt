/*
 * Animates an indicator of text being typed by the other side. bind compares the new content with
 * what the typewriter view currently shows. When the new content only extends the old, just the
 * appended part is typed out; otherwise the text is replaced at once. Waiting dots animate while
 * isComposing is true. firstRender makes the first bind with content show its text instantly, and
 * clear stops both animations.
 */
package com.quavitro.conversation.ui.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation.ui.models.ConversationConfiguration
import com.quavitro.conversation.ui.models.Message
import com.quavitro.conversation.ui.models.MessageKind
import com.quavitro.conversation.ui.views.TypewriterView
import com.quavitro.conversation.ui.views.WaitingDotsView

class TypingIndicatorMessageViewHolder(view: View, private val configuration: ConversationConfiguration) : RecyclerView.ViewHolder(view) {

    private var typewriterView: TypewriterView = view.findViewById(R.id.quavitro_convui_type_writer_view)
    private var waitingDotsView: WaitingDotsView = view.findViewById(R.id.quavitro_convui_waiting_dots_view)

    /**
     * Starts true and becomes false after the first bind, whether or not that bind had content.
     */
    private var firstRender: Boolean = true

    fun bind(message: Message) {
        waitingDotsView.setDotsColor(configuration.accentColor)

        (message.messageKind as MessageKind.TypingIndicator).let {
            val displayedContent = it.content
            val differenceIndex: Int

            // Null content stops typing, empties the view and still counts as the first render.
            if (displayedContent == null) {
                typewriterView.stopTyping()
                typewriterView.text = ""
                firstRender = false
            } else {
                val currentContent = typewriterView.text.toString()

                // The result is 0 when either string is empty, -1 when the two are equal, and
                // otherwise the first index where they differ. For example, current "Hel" and new
                // "Hello" stop the loop at 3, the end of the current text, giving 3.
                differenceIndex = when {
                    currentContent.isEmpty() || displayedContent.isEmpty() -> {
                        0
                    }
                    currentContent == displayedContent -> {
                        -1
                    }
                    else -> {
                        var index = 0
                        while (
                            index < currentContent.length &&
                            index < displayedContent.length &&
                            currentContent[index] == displayedContent[index]
                        ) {
                            index++
                        }
                        // -1 is returned only when the loop ran past the end of both strings.
                        if ((index >= displayedContent.length && index >= currentContent.length).not()) {
                            index
                        } else {
                            -1
                        }
                    }
                }

                // The full text is set at once on the first render, on no change, or when the
                // difference lies inside the current text. For example, "Hello" to "Help" gives
                // index 3, which is less than 5, so the text is replaced. "Hel" to "Hello" gives
                // 3, which is not less than 3, so only "lo" is typed. An empty view with "abc"
                // gives 0 and types all of "abc".
                if (firstRender || differenceIndex == -1 || currentContent.length > differenceIndex) {
                    /**
                     * A new indicator appeared after finished one
                     * Or this is not a continuous writing
                     */
                    typewriterView.stopTyping()
                    typewriterView.text = displayedContent
                    firstRender = false
                } else {
                    /**
                     * User continues to write his new message
                     * We typing only the new message's text
                     */
                    typewriterView.stopTyping()
                    // Any typing already in progress is stopped first, then only the suffix from
                    // differenceIndex is animated.
                    typewriterView.typeText(displayedContent.substring(differenceIndex))
                }
            }

            // Applied on every bind, after the text has been updated.
            configuration.typeface?.run { typewriterView.typeface = this }

            // Checking isRunning keeps repeated binds from restarting a dots animation that is
            // already running.
            if (it.isComposing) {
                /**
                 * If operator is still composing, show and animate waiting dots.
                 */
                if (!waitingDotsView.isRunning()) {
                    // Dots animation is stopped. Start it.
                    waitingDotsView.startDotsAnimation()
                }
            } else {
                waitingDotsView.stopDotsAnimation()
            }
        }
    }

    /**
     * Stops both the typing and the dots animations in one call.
     */
    fun clear() {
        typewriterView.stopTyping()
        waitingDotsView.stopDotsAnimation()
    }
}
