package com.zendevia.player.common.widget.mute

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import com.zendevia.player.common.R

/** The title bar's sound button: its icon tells whether the players are muted, a tap mutes or unmutes them. */
class MuteToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {
    fun init(isVisible: Boolean, onToggle: () -> Unit) {
        this.isVisible = isVisible
        setOnClickListener { onToggle() }
    }

    fun setMuted(isMuted: Boolean) {
        setImageResource(if (isMuted) R.drawable.fw_player_common__ic_mute else R.drawable.fw_player_common__ic_unmute)
        contentDescription = context.getString(
            if (isMuted) R.string.fw_player_common__talkback_playback_unmute_btn else R.string.fw_player_common__talkback_playback_mute_btn,
        )
    }
}
