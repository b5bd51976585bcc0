/*
 * Sets a text view's label and background from a three-way badge type. The caller picks the type,
 * and the view applies the matching string and drawable.
 */
package com.zendevia.player.common.widget.livebadge

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zendevia.player.common.R
import com.zendevia.uikit.R as UikitR

/** The badge of a livestream: "LIVE" while it is on, "REPLAY" after; nothing for anything else. */
class LiveBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    enum class BadgeType { Live, Replay, None }

    fun setBadgeType(badgeType: BadgeType) {
        when (badgeType) {
            BadgeType.Live -> {
                setText(UikitR.string.fw__live)
                setBackgroundResource(R.drawable.fw_player_common__badge_live_background)
            }
            BadgeType.Replay -> {
                setText(R.string.fw_player_common__livestream_replay)
                setBackgroundResource(R.drawable.fw_player_common__badge_replay_background)
            }
            // None only hides the view. The Live and Replay branches leave visibility untouched,
            // so showing the badge again after None is up to the caller.
            BadgeType.None -> visibility = GONE
        }
    }
}
