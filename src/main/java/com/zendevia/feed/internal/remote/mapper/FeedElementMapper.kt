/*
 * Converts one remote feed node into a domain FeedElement, choosing the branch by the node's
 * runtime type: video, livestream or showroom livestream. Ad videos and both livestream types are
 * built here. Other videos go to VideoMapper.map. Products, provider info, trailers and key
 * moments are converted by helpers reached through the three injected mappers. The variant string
 * becomes each element's dynamicContentId. A livestream whose status is EXPIRED yields null, so
 * callers get a nullable result.
 */
package com.zendevia.feed.internal.remote.mapper

import com.zendevia.common.cta.CallToAction
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.livestream.LivestreamKeyMoment
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.pickPoster
import com.zendevia.common.video.Badge
import com.zendevia.common.video.VideoPoster
import com.zendevia.common.video.VideoSubtitle
import com.zendevia.feed.internal.remote.model.BadgeRemoteModel
import com.zendevia.feed.internal.remote.model.LivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.LivestreamStatusRemoteModel
import com.zendevia.feed.internal.remote.model.NodeRemoteModel
import com.zendevia.feed.internal.remote.model.ShowroomLivestreamRemoteModel
import com.zendevia.feed.internal.remote.model.VideoRemoteModel

/**
 * Keeps no state of its own beyond the three mappers. Each node branch takes its product and
 * sub-object conversions from the mapper that matches that node type.
 */
internal class FeedElementMapper(
    private val videoMapper: VideoMapper,
    private val livestreamMapper: LivestreamMapper,
    private val showroomLivestreamMapper: ShowroomLivestreamMapper
) {
    /**
     * Returns the mapped element or null. Both livestream branches return null for EXPIRED status.
     * Example: a LivestreamRemoteModel with status EXPIRED yields null, while one with REPLAY
     * yields a Livestream with status REPLAY. For non-ad videos, whatever videoMapper.map returns
     * is passed through.
     */
    fun mapFeedElement(
        node: NodeRemoteModel,
        feedResource: FeedResource,
        variant: String
    ): FeedElement? {
        // This when is used as a value and has no else, so the compiler requires these three
        // branches to cover every NodeRemoteModel type. A new subtype will not compile until a
        // branch is added here.
        return when (node) {
            is VideoRemoteModel -> {
                // The HEVC candidate is the first hevc entry, but the H.264 candidate below is the
                // last h264 entry. Example: files [h264 A, hevc B, h264 C] give hevcFile B and
                // h264file C. Both are computed for every video, but only the AD branch reads
                // them.
                val hevcFile = node.videoFiles.firstOrNull { videoFile ->
                    videoFile.format == "hevc"
                }

                val h264file = node.videoFiles.lastOrNull { videoFile ->
                    videoFile.format == "h264"
                }

                // Only the AD badge is built here as a BetweenVideoAd. Every other badge value
                // falls to videoMapper.map.
                when (node.badge) {
                    BadgeRemoteModel.AD -> {
                        // Prefer the HEVC file, fall back to H.264
                        val videoFile = hevcFile?.fileUrl
                            ?: h264file?.fileUrl

                        // Posters are copied field for field. pickPoster receives them together
                        // with node.thumbnailUrl, and its result supplies both posterId and
                        // posterUrl below.
                        val videoPosters = node.videoPosters.map {
                            VideoPoster(
                                id = it.id,
                                format = it.format,
                                url = it.url
                            )
                        }

                        val poster = pickPoster(videoPosters, node.thumbnailUrl)
                        val products = node.products.map {
                            videoMapper.productMapper.mapProduct(it)
                        }

                        // A missing call to action stays null rather than becoming an empty
                        // CallToAction.
                        val callToAction = node.callToAction?.let {
                            CallToAction(
                                type = it.type,
                                typeTranslation = it.typeTranslation,
                                trackUrl = it.trackUrl,
                                url = it.url
                            )
                        }

                        // fileUrl is null when the node has neither an hevc nor an h264 file. A
                        // null caption becomes an empty title through orEmpty. isFrameless is true
                        // only for videoType exactly "frameless". productFeedId is always null for
                        // ads.
                        BetweenVideoAd(
                            id = node.id,
                            dynamicContentId = variant,
                            feedResource = feedResource,
                            shareUrl = node.share.shareLink,
                            title = node.caption.orEmpty(),
                            isFrameless = node.videoType == "frameless",
                            posterId = poster.id,
                            posterUrl = poster.url,
                            fileUrl = videoFile,
                            width = node.width,
                            height = node.height,
                            logoUrl = node.logo,
                            products = products,
                            callToAction = callToAction,
                            durationInMillis = node.duration,
                            badge = Badge.AD,
                            engagementSoundUrl = node.engagementUrl,
                            hashtags = node.hashtags,
                            productFeedId = null
                        )
                    }

                    else -> {
                        // Non-ad videos are mapped entirely by videoMapper. The file choice
                        // computed above is not passed on.
                        videoMapper.map(node, feedResource, variant)
                    }
                }
            }

            is LivestreamRemoteModel -> {
                // EXPIRED maps to null, and each other remote status maps to the LivestreamStatus
                // of the same name. With no else branch, a new remote status will not compile
                // until it is mapped here.
                val livestreamStatus = when (node.status) {
                    LivestreamStatusRemoteModel.ACTIVE -> LivestreamStatus.ACTIVE
                    LivestreamStatusRemoteModel.COMPLETED -> LivestreamStatus.COMPLETED
                    LivestreamStatusRemoteModel.EXPIRED -> null
                    LivestreamStatusRemoteModel.IDLE -> LivestreamStatus.IDLE
                    LivestreamStatusRemoteModel.PAUSED -> LivestreamStatus.PAUSED
                    LivestreamStatusRemoteModel.REPLAY -> LivestreamStatus.REPLAY
                }

                // Expired livestreams are skipped
                if (livestreamStatus != null) {
                    val products = node.products.map {
                        livestreamMapper.productMapper.mapProduct(it)
                    }

                    val providerInfo = livestreamMapper.providerInfoMapper.map(node.providerInfo)
                    // A null replay stays null. Otherwise the replay URL is kept and skipsTo is
                    // converted with toInt(), so a null skipsTo stays null.
                    val replay = node.replay?.let {
                        LivestreamReplay(
                            it.replayUrl,
                            it.skipsTo?.toInt()
                        )
                    }

                    // The trailer is mapped with the same feedResource and variant. It then
                    // supplies isFrameless, the poster and the dimensions of the Livestream, so
                    // those values always match the trailer's.
                    val trailer = livestreamMapper.trailerMapper.map(
                        node.trailer,
                        feedResource,
                        variant
                    )

                    val subtitles = node.subtitles.map {
                        VideoSubtitle(
                            key = it.key,
                            locale = it.locale,
                            url = it.url
                        )
                    }

                    // Each key moment's product is converted through keyMomentMapper's
                    // productMapper. Offsets and title are copied unchanged.
                    val keyMoments = node.keyMoments.map {
                        LivestreamKeyMoment(
                            product = livestreamMapper.keyMomentMapper.productMapper.mapProduct(it.product),
                            startOffset = it.startOffset,
                            endOffset = it.endOffset,
                            title = it.title
                        )
                    }

                    // Title falls back through orEmpty, unlike the showroom branch. Width and
                    // height come from the trailer, not from the node.
                    Livestream(
                        id = node.id,
                        feedResource = feedResource,
                        dynamicContentId = variant,
                        shareUrl = node.share.shareLink,
                        title = node.caption.orEmpty(),
                        isFrameless = trailer.isFrameless,
                        posterId = trailer.posterId,
                        posterUrl = trailer.posterUrl,
                        playbackUrl = node.playbackUrl,
                        width = trailer.width,
                        height = trailer.height,
                        logoUrl = node.logo,
                        products = products,
                        providerInfo = providerInfo,
                        replay = replay,
                        scheduledAt = node.scheduledAt,
                        startedAt = node.startedAt,
                        status = livestreamStatus,
                        keyMoments = keyMoments,
                        actionUrl = node.actionUrl,
                        durationInMillis = node.duration,
                        trailer = trailer,
                        subtitles = subtitles,
                        announcement = node.announcement,
                    )
                } else {
                    null
                }
            }

            is ShowroomLivestreamRemoteModel -> {
                // This is the same status table as the livestream branch. EXPIRED again sends this
                // branch to its null result.
                val livestreamStatus = when (node.status) {
                    LivestreamStatusRemoteModel.ACTIVE -> LivestreamStatus.ACTIVE
                    LivestreamStatusRemoteModel.COMPLETED -> LivestreamStatus.COMPLETED
                    LivestreamStatusRemoteModel.EXPIRED -> null
                    LivestreamStatusRemoteModel.IDLE -> LivestreamStatus.IDLE
                    LivestreamStatusRemoteModel.PAUSED -> LivestreamStatus.PAUSED
                    LivestreamStatusRemoteModel.REPLAY -> LivestreamStatus.REPLAY
                }

                if (livestreamStatus != null) {
                    // Products here go through showroomLivestreamMapper's productMapper, not the
                    // livestream one.
                    val products = node.products.map {
                        showroomLivestreamMapper.productMapper.mapProduct(it)
                    }

                    val providerInfo = showroomLivestreamMapper.providerInfoMapper.map(node.providerInfo)
                    val replay = node.replay?.let {
                        LivestreamReplay(
                            it.replayUrl,
                            it.skipsTo?.toInt()
                        )
                    }

                    val subtitles = node.subtitles.map {
                        VideoSubtitle(
                            key = it.key,
                            locale = it.locale,
                            url = it.url
                        )
                    }

                    val keyMoments = node.keyMoments.map {
                        LivestreamKeyMoment(
                            product = showroomLivestreamMapper.keyMomentMapper.productMapper.mapProduct(it.product),
                            startOffset = it.startOffset,
                            endOffset = it.endOffset,
                            title = it.title
                        )
                    }

                    val videoPosters = node.videoPosters.map {
                        VideoPoster(
                            id = it.id,
                            format = it.format,
                            url = it.url
                        )
                    }

                    // The thumbnail passed to pickPoster comes from the nested video rather than
                    // the node itself. node.video is read again below for videoId.
                    val poster = pickPoster(videoPosters, node.video.thumbnailUrl)

                    // A showroom livestream is always built with isFrameless false and null width
                    // and height. Caption is passed as is, without orEmpty. A missing
                    // requiresAccessCode becomes false, and enforceCustomUsername feeds
                    // hasCustomUsernameEnabled.
                    ShowroomLivestream(
                        id = node.id,
                        feedResource = feedResource,
                        dynamicContentId = variant,
                        shareUrl = node.share.shareLink,
                        title = node.caption,
                        isFrameless = false,
                        posterId = poster.id,
                        posterUrl = poster.url,
                        playbackUrl = node.playbackUrl,
                        width = null,
                        height = null,
                        logoUrl = node.logo,
                        products = products,
                        providerInfo = providerInfo,
                        replay = replay,
                        scheduledAt = node.scheduledAt,
                        startedAt = node.startedAt,
                        status = livestreamStatus,
                        keyMoments = keyMoments,
                        showroomId = node.showroomId,
                        videoId = node.video.id,
                        subtitles = subtitles,
                        hasCustomUsernameEnabled = node.enforceCustomUsername,
                        requiresAccessCode = node.requiresAccessCode ?: false,
                        replayEnabled = node.replayEnabled
                    )
                } else {
                    null
                }
            }
        }
    }
}
