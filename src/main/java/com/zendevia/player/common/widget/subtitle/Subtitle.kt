package com.zendevia.player.common.widget.subtitle

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.media3.common.text.CueGroup
import com.zendevia.player.player.Player
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether the players show the videos' captions: the viewer turns them on or off in the option menu. */
class SubtitleHelper {
    private val enabled = MutableStateFlow(false)

    val isEnabled: StateFlow<Boolean> = enabled

    fun toggle() {
        enabled.value = !enabled.value
    }
}

/** The captions of the player's video, while they are turned on. */
class SubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    private var isEnabled = false

    fun init(player: Player) {
        player.exoPlayer.addListener(object : androidx.media3.common.Player.Listener {
            override fun onCues(cueGroup: CueGroup) {
                text = cueGroup.cues.joinToString("\n") { it.text ?: "" }
                render()
            }
        })
    }

    fun setCaptionsEnabled(enabled: Boolean) {
        isEnabled = enabled
        render()
    }

    private fun render() {
        isVisible = isEnabled && !text.isNullOrEmpty()
    }
}
