/*
 * Shares the player's current feed item. The share sheet's texts come from string resources. The
 * use case picks the item's link by its kind, opens the system chooser and reports a share click,
 * with the item's video info, to the host app. When the item has no link, the viewer sees a
 * not-available message and nothing is reported.
 */
package com.zendevia.player.common.share

import android.content.Context
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoEvent
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Video
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.error.FwErrorReporter
import com.zendevia.feed.FeedRepository
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.R
import com.zendevia.player.common.ShareContentHelper

/** The texts of the share sheet. */
class ShareResourceProvider(private val context: Context) {
    /**
     * Each of these texts is read from the context on every access, so it follows the context's
     * current resources.
     */
    val title: String get() = context.getString(R.string.fw_player_common__share_title)
    val description: String get() = context.getString(R.string.fw_player_common__share_description)
    val notAvailable: String get() = context.getString(R.string.fw_player_common__sharing_not_available)
}

/** Shares the link of the item the player shows, and tells the host app (an item without a link can't be shared). */
class ShareCurrentContentUseCase(
    private val eventTracker: EventTracker,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter,
    private val shareResourceProvider: ShareResourceProvider,
    private val playerLogger: PlayerLogger,
    private val fwRepository: FeedRepository,
    private val shareContentHelper: ShareContentHelper,
    private val fwErrorReporter: FwErrorReporter,
    private val feedResourceInfoProvider: FeedResourceInfoProvider,
    private val embedInstanceId: String,
) {
    /** Whether the current item's link was shared. */
    operator fun invoke(): Boolean {
        // With no current item, nothing is shown or reported.
        val element = fwRepository.getCurrentFeedElement(false) ?: return false
        // This when has no else, so these four kinds are all the element types it accepts; each
        // one carries its own optional link.
        val url = when (element) {
            is Video -> element.shareUrl
            is BetweenVideoAd -> element.shareUrl
            is Livestream -> element.shareUrl
            is ShowroomLivestream -> element.shareUrl
        }
        // A missing link is logged, and the viewer gets a toast; the host app hears of nothing.
        if (url == null) {
            playerLogger.w("${element.id} has no share link")
            shareContentHelper.showMessage(shareResourceProvider.notAvailable)
            return false
        }
        // True means only that the chooser was opened. Whether the viewer then picked an app is
        // not known here, and the ClickShare event is sent either way.
        shareContentHelper.share(url, shareResourceProvider.title, shareResourceProvider.description)
        hostAppAnalyticsReporter.report(
            VideoEvent.ClickShare,
            element.toVideoInfo(embedInstanceId, feedResourceInfoProvider.feedType, feedResourceInfoProvider.channelId, feedResourceInfoProvider.playlistId),
        )
        return true
    }
}
