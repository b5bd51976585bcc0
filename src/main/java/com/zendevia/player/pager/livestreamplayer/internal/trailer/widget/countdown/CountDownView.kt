/*
 * Renders a CountDownUiState into a title and a time line inflated from its layout; setTheme picks
 * the background and text colour, and render picks the strings.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.zendevia.common.Theme
import com.zendevia.player.pager.livestreamplayer.R
import java.text.SimpleDateFormat
import java.util.Date

/** The countdown over a livestream's trailer: how long until it goes live, or the day and time it does. Hidden once that passed. */
internal class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val title: TextView
    private val time: TextView

    init {
        inflate(context, R.layout.fw_livestream_player__view_count_down, this)
        orientation = VERTICAL
        title = findViewById(R.id.countDownTitle)
        time = findViewById(R.id.time)
    }

    fun setTheme(theme: Theme) {
        val dark = theme == Theme.DARK
        setBackgroundResource(
            if (dark) R.drawable.fw_livestream_player__shape_background_count_down_dark else R.drawable.fw_livestream_player__shape_background_count_down_light,
        )
        // Any theme but DARK gets the light background and black text.
        listOf(title, time).forEach { it.setTextColor(if (dark) Color.WHITE else Color.BLACK) }
    }

    fun render(state: CountDownUiState?) {
        // Visibility is set before the early return, so null or Passed hides the view and leaves
        // the last texts in place.
        isVisible = state is CountDownUiState.Running
        val running = state as? CountDownUiState.Running ?: return
        // Each running state picks a title and a text: under an hour the time left with hours 0 (4
        // minutes 7 seconds gives remained(0, 4, 7)); under a day hours, minutes and seconds; a
        // start tomorrow or within the week as the tomorrow word or the weekday, with the clock
        // time; beyond a week a count of days.
        val (titleRes, text) = when (running) {
            is CountDownUiState.Running.LessThan1Hour ->
                R.string.fw_livestream_player__count_down_going_live_in to remained(0, running.minutes, running.seconds)
            is CountDownUiState.Running.LessThan24Hours ->
                R.string.fw_livestream_player__count_down_live_in to remained(running.hours, running.minutes, running.seconds)
            is CountDownUiState.Running.LessThan48Hours ->
                R.string.fw_livestream_player__count_down_live_on to dateTime(context.getString(R.string.fw_livestream_player__count_down_tomorrow), running)
            is CountDownUiState.Running.LessThan1Week ->
                R.string.fw_livestream_player__count_down_live_on to dateTime(format(R.string.fw_livestream_player__count_down_day_of_week_format, running), running)
            is CountDownUiState.Running.MoreThan1Week ->
                R.string.fw_livestream_player__count_down_live_in to context.getString(R.string.fw_livestream_player__count_down_live_in_days, running.days)
        }
        title.setText(titleRes)
        time.text = text
    }

    private fun remained(hours: Int, minutes: Int, seconds: Int) =
        context.getString(R.string.fw_livestream_player__count_down_remained_time, hours, minutes, seconds)

    private fun dateTime(day: String, running: CountDownUiState.Running) =
        context.getString(R.string.fw_livestream_player__count_down_date_time, day, format(R.string.fw_livestream_player__count_down_time_format, running))

    /**
     * A new SimpleDateFormat on each call, with the resource's pattern and the state's locale,
     * formats the start millis in the device's default time zone.
     */
    private fun format(pattern: Int, running: CountDownUiState.Running) =
        SimpleDateFormat(context.getString(pattern), running.locale).format(Date(running.millis))
}
