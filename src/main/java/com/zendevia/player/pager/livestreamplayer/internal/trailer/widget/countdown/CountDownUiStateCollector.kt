/*
 * Turns each Unit tick it receives into a countdown UI state and passes that state to a downstream
 * FlowCollector. Every tick re-reads the current time, goalDateTime, the locale and the time
 * thresholds from the shared CountDownViewModel. A goal in the past yields Passed. Otherwise the
 * first threshold that the goal falls before chooses the Running variant.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

internal class CountDownUiStateCollector(
    private val collector: FlowCollector<CountDownUiState>,
    private val model: CountDownViewModel
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        val now = model.timeHelper.currentTime()
        val diff = model.goalDateTime - now
        // A diff of exactly zero is still Running, not Passed.
        val countDownUiState = if (diff < 0) {
            CountDownUiState.Passed
        } else {
            val locale: Locale = model.localeProvider.getLocale()
            // diff is in milliseconds and every division truncates. For example, 3,725,000 ms
            // gives seconds 3725, minutes 62, hours 1 and days 0.
            val seconds = diff / 1000
            val minutes = seconds / 60
            val hours = minutes / 60
            val days = hours / 24

            when {
                // These branches compare the absolute goal time against calendar thresholds from
                // timeHelper, not against diff. The checks go from nearest to farthest and the
                // first match wins, so their order matters.
                model.goalDateTime < model.timeHelper.nextHourTime() -> {
                    // The modulo keeps only the remainder within the hour. For the 3725-second
                    // example this gives minutes 2 and seconds 5.
                    CountDownUiState.Running.LessThan1Hour(
                        locale = locale,
                        millis = model.goalDateTime,
                        minutes = (minutes % 60).toInt(),
                        seconds = (seconds % 60).toInt()
                    )
                }

                model.goalDateTime < model.timeHelper.tomorrowTime() -> {
                    CountDownUiState.Running.LessThan24Hours(
                        locale = locale,
                        millis = model.goalDateTime,
                        hours = (hours % 24).toInt(),
                        minutes = (minutes % 60).toInt(),
                        seconds = (seconds % 60).toInt()
                    )
                }

                model.goalDateTime < model.timeHelper.dayAfterTomorrowTime() -> {
                    CountDownUiState.Running.LessThan48Hours(locale, model.goalDateTime)
                }

                model.goalDateTime < model.timeHelper.nextWeekTime() -> {
                    CountDownUiState.Running.LessThan1Week(locale, model.goalDateTime)
                }

                else -> {
                    // days is whole elapsed days, with partial days dropped.
                    CountDownUiState.Running.MoreThan1Week(
                        locale = locale,
                        millis = model.goalDateTime,
                        days = days.toInt()
                    )
                }
            }
        }

        collector.emit(countDownUiState)
    }

}
