/*
 * Builds the player's button column in code and keeps the sound icon in step with the mute flag.
 * Every assignment to mute swaps the sound icon and notifies onMuteListener. The sound button
 * flips muteForced and copies it into mute. A coroutine held in mutedStateJob runs on the main
 * dispatcher until destroy cancels it.
 */
package com.telverio.androidsdk.internal.ui.feed.content

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.telverio.androidsdk.R
import com.telverio.androidsdk.internal.ui.getDp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Vertical column of player buttons. init attaches the close and sound buttons; the share button
 * is built but not added here.
 */
class ContentPlayerController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val closeButton: ImageView
    private val soundButton: ImageView
    private val shareButton: ImageView
    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Handle of the running coroutine, or null when none is running.
     */
    private var mutedStateJob: Job? = null

    /**
     * Starts true, so the first tap on the sound button sets it to false and mute to false, which
     * shows the sound icon.
     */
    var muteForced: Boolean = true
    /**
     * Called by the close button with the close button as the clicked view; a tap does nothing
     * while this is null.
     */
    var onCloseListener: View.OnClickListener? = null

    // Default mute listener
    var onMuteListener: (Boolean) -> Unit = DefaultMuteListener

    // Mute property
    var mute: Boolean = false
        set(value) {
            field = value
            if (field) {
                soundButton.setImageResource(R.drawable.ic_join_mute)
            } else {
                soundButton.setImageResource(R.drawable.ic_join_sound)
            }
            // Runs on every assignment, even when the value is unchanged, so listeners must
            // tolerate repeated calls with the same value.
            onMuteListener.invoke(mute)
        }

    // Initialize the controller
    init {
        closeButton = ImageView(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(
                getDp(44),
                getDp(44)
            ).apply {
                // The 8dp bottom margin separates the close button from the sound button added
                // below it.
                setMargins(0, 0, 0, getDp(8))
            }
            setImageResource(R.drawable.ic_join_close)
            setOnClickListener {
                onCloseListener?.onClick(this)
            }
            setColorFilter(Color.WHITE)
        }

        soundButton = ImageView(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(
                getDp(42),
                getDp(42)
            ).apply {
                setMargins(0, 0, 0, getDp(8))
            }
            setImageResource(R.drawable.ic_join_sound)
            setOnClickListener {
                // The toggle reads muteForced, not mute, so a mute value set without muteForced is
                // replaced. For example, with mute true and muteForced false, a tap makes
                // muteForced true and leaves mute true.
                muteForced = !muteForced
                mute = muteForced
                // The mute setter has already notified the listener, so each tap reaches
                // onMuteListener twice with the same value.
                onMuteListener.invoke(mute)
            }
        }

        // This button has no click listener and no margins, and init does not add it to the
        // layout.
        shareButton = ImageView(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(
                getDp(42),
                getDp(42)
            )
            setImageResource(R.drawable.ic_join_share)
        }

        id = View.generateViewId()
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL

        addView(closeButton)
        addView(soundButton)
    }

    // Destroy the controller
    fun destroy() {
        // Cancelling stops the coroutine at its next suspension point; clearing the reference
        // keeps a finished job from being cancelled again.
        mutedStateJob?.cancel()
        mutedStateJob = null
    }

    // Start the mute state
    private fun startMuteState() {
        mutedStateJob = CoroutineScope(Dispatchers.Main).launch {
            updateAudioState()
        }
    }

    // Update the audio state: follows the media volume unless mute is forced, re-checked every second
    private suspend fun updateAudioState() {
        val volume =
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (!muteForced && mute != (volume == 0)) {
            mute = volume == 0
        }
        delay(1000)
        updateAudioState()
    }
}
