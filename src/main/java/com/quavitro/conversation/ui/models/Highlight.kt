/*
 * Closed set of highlight kinds: Actions, which nests the Action data holder, and Search.
 */
package com.quavitro.conversation.ui.models

import android.content.Intent
import androidx.annotation.DrawableRes

sealed class Highlight {

    class Actions : Highlight() {

        /**
         * messagesId is an Array, so the generated equals compares it by reference, not by
         * contents.
         */
        data class Action(
            val messagesId: Array<String>? = null,
            val term: String? = null,
            val cpaTitle: String? = null,
            val cpaID: String? = null,
            @DrawableRes val cpaIconRes: Int = 0,
            val intent: Intent? = null
        )
    }

    class Search : Highlight()
}
