/*
 * Declares the suspending source of the multi-host settings handed to players.
 */
package com.zendevia.livestream.settings.domain

import com.zendevia.livestream.MultihostLivestreamSettings

interface MultihostLivestreamSettingsRepository {
    suspend fun fetch(): MultihostLivestreamSettings
}
