package com.quavitro.conversation.sdk.feature.video

import androidx.appcompat.app.AppCompatActivity

/**
 * The video call screen. The chat names it (the chatbox is presented while it shows, the floating button leaves it
 * out); its screen comes with the video calls.
 */
internal class VideoActivity : AppCompatActivity()
