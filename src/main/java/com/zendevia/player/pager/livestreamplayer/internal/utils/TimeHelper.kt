package com.zendevia.player.pager.livestreamplayer.internal.utils

import java.util.Calendar

/** The clock of the livestream screens: now, and the bounds a countdown's wording changes at. */
internal class TimeHelper {
    fun currentTime(): Long = System.currentTimeMillis()

    /** An hour from now. */
    fun nextHourTime(): Long = currentTime() + HOUR

    /** The start of tomorrow. */
    fun tomorrowTime(): Long = startOfDay(1)

    /** The start of the day after tomorrow. */
    fun dayAfterTomorrowTime(): Long = startOfDay(2)

    /** A week from now. */
    fun nextWeekTime(): Long = currentTime() + 7 * 24 * HOUR

    private fun startOfDay(daysFromToday: Int): Long = Calendar.getInstance().apply {
        timeInMillis = currentTime()
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        add(Calendar.DAY_OF_YEAR, daysFromToday)
    }.timeInMillis

    private companion object {
        const val HOUR = 60 * 60 * 1000L
    }
}
