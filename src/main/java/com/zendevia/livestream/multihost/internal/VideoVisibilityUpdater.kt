/*
 * Switches one user's view between showing video and showing initial plus username, driven by a
 * numeric video state. The view is found through the player's layout manager bindings by uid, and
 * as a suspend function of a scope the updater can be launched directly.
 */
package com.zendevia.livestream.multihost.internal

import androidx.core.view.isVisible
import kotlinx.coroutines.CoroutineScope

// represents video visibility states
private const val DISABLED = 0
private const val ENABLED = 1

internal class VideoVisibilityUpdater(
    private val videoState: Int,
    private val controller: MultihostLivestreamPlayer,
    private val uid: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = update()

    suspend fun update() {
        val userViewBinding = controller.uiProvider.bindings[uid]

        // If no binding exists for this uid yet, nothing changes.
        if (userViewBinding != null) {
            // Any state other than 0 or 1 leaves visibility untouched.
            when (videoState) {
                DISABLED -> {
                    userViewBinding.userVideo.isVisible = false
                    userViewBinding.userInitial.isVisible = true
                    userViewBinding.userUsername.isVisible = true
                }

                ENABLED -> {
                    userViewBinding.userVideo.isVisible = true
                    userViewBinding.userInitial.isVisible = false
                    userViewBinding.userUsername.isVisible = false
                }
            }
        }
    }
}
