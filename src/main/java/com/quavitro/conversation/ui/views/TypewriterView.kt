/*
 * Types text into the view one character at a time on the main looper, with 80 ms between
 * characters. Each typeText call queues a TextAdder. An adder appends one character per step and
 * reposts itself through its own Handler. When its text runs out it runs nextRunnable, which
 * starts the next queued adder or clears isTyping. stopTyping empties the queue and marks the
 * running adder cancelled, so its next posted step returns early.
 */
package com.quavitro.conversation.ui.views

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.LinkedList

class TypewriterView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : AppCompatTextView(context, attributeSet) {

    /**
     * Pending repeaters in arrival order; the running one is held in currentRepeater.
     */
    private val queue: LinkedList<Repeater> = LinkedList()
    private var isTyping: Boolean = false
    private var currentRepeater: Repeater? = null

    init {
        setBackgroundColor(Color.TRANSPARENT)
        setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
    }

    /**
     * Done callback shared by every queued adder; it chains the next one or ends typing.
     */
    private val nextRunnable = Runnable {
        isTyping = true
        val poll = queue.poll()
        if (poll == null) {
            isTyping = false
        } else {
            currentRepeater = poll
            poll.run()
        }
    }

    fun typeText(text: String): TypewriterView {
        queue.add(TextAdder(text, nextRunnable))

        // When idle, the first adder starts at once on the calling thread. Example: typeText("hi")
        // shows "h" immediately and "i" 80 ms later.
        if (!isTyping) {
            isTyping = true
            val poll = queue.poll()
            if (poll == null) {
                isTyping = false
            } else {
                currentRepeater = poll
                poll.run()
            }
        }

        // Returned so calls can be chained.
        return this
    }

    fun stopTyping() {
        queue.clear()
        currentRepeater?.apply {
            // isTyping is reset only when a current repeater exists.
            cancel()
            isTyping = false
        }
    }

    companion object {
        private const val DELAY_MILLIS = 80L
    }

    /**
     * Base for a step-by-step task that reposts itself to the main looper every DELAY_MILLIS.
     */
    abstract class Repeater(private val doneRunnable: Runnable): Runnable {
        private var cancelled: Boolean = false
        private val handler: Handler = Handler(Looper.getMainLooper())
        private val delayMillis = DELAY_MILLIS

        fun schedule() {
            handler.postDelayed(this, delayMillis)
        }

        /**
         * cancelled is cleared only after doneRunnable has run.
         */
        fun finish() {
            doneRunnable.run()
            cancelled = false
        }

        fun cancel() {
            cancelled = true
        }

        fun isCancelled() = cancelled
    }

    private inner class TextAdder(private var textToAdd: String, doneRunnable: Runnable) :
        Repeater(doneRunnable) {
        override fun run() {
            if (isCancelled()) {
                return
            }
            // The adder finishes one scheduled step after its last character was appended.
            if (textToAdd.isEmpty()) {
                finish()
                return
            }

            val newText = textToAdd.first()
            // The remaining text shrinks by one character per step.
            textToAdd = textToAdd.subSequence(1, textToAdd.length).toString()
            text = "$text$newText"
            schedule()
        }
    }

    private inner class TextRemover(doneRunnable: Runnable) : Repeater(doneRunnable) {
        private lateinit var textToRemove: String

        override fun run() {
            if (isCancelled()) {
                return
            }

            if (textToRemove.isEmpty()) {
                finish()
                return
            }

            val lastChar = textToRemove.last()
            textToRemove = textToRemove.subSequence(0, textToRemove.length - 1).toString()
            text = "$text$lastChar"
            schedule()
        }
    }

    private inner class TypeRunnable(doneRunnable: Runnable) : Repeater(doneRunnable) {
        override fun run() {
            if (isCancelled()) {
                return
            }

            setText(text)
        }
    }
}
