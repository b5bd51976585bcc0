/*
 * Adapter that lists poll options in a RecyclerView and, in tally mode, shows each option's share
 * of the votes. setData replaces the options, the tally flag and the total together, then redraws
 * every row. Each bind sets the option text and selected state. In tally mode it also fills a
 * percentage label and sizes the option bar from that option's tally over the total. Otherwise it
 * hides the label and lets the bar fill the row. A tap on a row reports that row's position to
 * onItemClicked.
 */
package com.zendevia.player.common.widget.poll.presentation

import android.animation.LayoutTransition
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.player.common.databinding.FwPlayerCommonItemPollOptionBinding
import java.util.Locale

internal class PollOptionAdapter(
    private val localeProvider: LocaleProvider,
    private val onItemClicked: (Int) -> Unit,
) : RecyclerView.Adapter<PollOptionAdapter.PollOptionViewHolder>() {

    /**
     * Adapter-wide state that setData replaces all at once; isTally and total are shared by every
     * row on each bind.
     */
    private val items = mutableListOf<PollOptionUiState>()
    private var isTally: Boolean = false
    private var total: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollOptionViewHolder {
        return PollOptionViewHolder(
            FwPlayerCommonItemPollOptionBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(
        holder: PollOptionViewHolder,
        position: Int
    ) = with(holder) {
        // The click lambda checks items when the tap happens, not when the row is bound. A
        // selection delivered by a later setData therefore blocks taps on rows that are already on
        // screen.
        bind(item = items[position], isTally = isTally, total = total) {
            // Only one option can be chosen; ignore clicks once any option is selected
            if (items.any { it.isSelected }) return@bind
            onItemClicked(position)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setData(data: List<PollOptionUiState>, isTally: Boolean, total: Int) {
        items.clear()
        items += data
        this.isTally = isTally
        this.total = total
        // Every visible row is rebound, so a change to isTally or total reaches all rows and not
        // just the changed options.
        notifyDataSetChanged()
    }

    inner class PollOptionViewHolder(private val binding: FwPlayerCommonItemPollOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PollOptionUiState, isTally: Boolean, total: Int, onClicked: () -> Unit) {
            binding.text.text = item.text
            binding.option.isSelected = item.isSelected
            if (isTally) {
                binding.tally.isVisible = true
                updateTallyPercentage(binding.tally, localeProvider.getLocale(), item.tally, total)
                updateTallyWidth(binding.option, binding.container, item.tally, total)
            } else {
                binding.tally.isVisible = false
                // Resets the width, because a recycled holder may still carry a tally width from
                // an earlier bind.
                binding.option.layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            }

            binding.container.setOnClickListener {
                onClicked()
            }
        }

        private fun updateTallyPercentage(
            textView: TextView,
            locale: Locale,
            tally: Int,
            total: Int
        ) {
            textView.text = if (total != 0) {
                // The %.0f format rounds to a whole number. For example, tally 1 of total 3 gives
                // 33.33, shown as "33%".
                String.format(locale, "%.0f%%", (tally.toFloat() / total) * 100)
            } else {
                // A zero total skips the division and shows 0 in the locale's digits.
                String.format(locale, "%d%%", 0)
            }
        }

        private fun updateTallyWidth(
            view: ViewGroup,
            container: ViewGroup,
            tally: Int,
            total: Int
        ) {
            // measuredWidth is 0 until the container has had a layout pass. The retry posts again
            // on each pass until a width exists, with no limit on attempts.
            val containerWidth = container.measuredWidth
            if (containerWidth == 0) {
                // Container not measured yet; retry after layout
                view.post { updateTallyWidth(view, container, tally, total) }
                return
            }

            // Animates the width change as a layout transition instead of jumping straight to the
            // new size.
            view.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            // Bar spans half the available width plus a share of the other half proportional to the tally
            val maxWidth = (((containerWidth - ((view.layoutParams as? MarginLayoutParams)?.leftMargin
                ?: 0)) - ((view.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0)) / 2)
            // Integer math truncates. With a container of 400, no margins, tally 1 and total 4,
            // maxWidth is 200 and widthPercent is 50, so the bar is 250. A zero total gives the
            // full 400.
            val widthPercent = if (total != 0) maxWidth * tally / total else maxWidth
            view.layoutParams.width = maxWidth + widthPercent
            view.requestLayout()
        }
    }
}
