package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import java.util.Locale

/** What the countdown shows: the time left (to the second within a day), the day and time of the start, or that it passed. */
internal sealed class CountDownUiState {
    data object Passed : CountDownUiState()

    sealed class Running : CountDownUiState() {
        abstract val locale: Locale

        /** When the livestream starts. */
        abstract val millis: Long

        data class LessThan1Hour(override val locale: Locale, override val millis: Long, val minutes: Int, val seconds: Int) : Running()

        data class LessThan24Hours(override val locale: Locale, override val millis: Long, val hours: Int, val minutes: Int, val seconds: Int) : Running()

        /** Tomorrow. */
        data class LessThan48Hours(override val locale: Locale, override val millis: Long) : Running()

        data class LessThan1Week(override val locale: Locale, override val millis: Long) : Running()

        data class MoreThan1Week(override val locale: Locale, override val millis: Long, val days: Int) : Running()
    }
}
