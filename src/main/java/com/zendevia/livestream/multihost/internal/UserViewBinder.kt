/*
 * Fills a user view with the streamer's uppercase initial, a background tint from a fixed palette,
 * and the username.
 */
package com.zendevia.livestream.multihost.internal

import androidx.appcompat.content.res.AppCompatResources
import com.zendevia.common.livestream.LivestreamStreamer
import com.zendevia.livestream.multihost.databinding.FwMultihostUserViewBinding
import kotlin.math.abs

internal object UserViewBinder {
    fun bind(binding: FwMultihostUserViewBinding, streamer: LivestreamStreamer) {
        // An empty username shows a space.
        val initial = streamer.username.uppercase().firstOrNull() ?: ' '
        binding.userInitial.text = initial.toString()

        // The same username always gets the same color. For example, a hash of 14 gives 14 % 6 =
        // 2.
        val indexColor = abs(streamer.username.hashCode()) % StreamerLayoutManager.initialColors.size
        val color = StreamerLayoutManager.initialColors[indexColor]

        binding.userInitial.backgroundTintList = AppCompatResources.getColorStateList(binding.root.context, color)
        binding.userUsername.text = streamer.username
    }
}
