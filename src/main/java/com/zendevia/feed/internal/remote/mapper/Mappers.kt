/*
 * Turns the backend's remote models into the SDK's feed types. VideoMapper builds a Video from a
 * video node and hands its products to ProductMapper. LivestreamProviderInfoMapper and MoneyMapper
 * convert their single models. The other mapper classes here are declared with only the mappers
 * they are built with. feedElementMapper wires everything into one FeedElementMapper, so a single
 * ProductMapper serves videos, livestreams, showroom livestreams and key moments alike.
 */
package com.zendevia.feed.internal.remote.mapper

import com.zendevia.common.cta.CallToAction
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Video
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.livestream.MultihostLivestreamProviderPayload
import com.zendevia.common.pickPoster
import com.zendevia.common.product.Money
import com.zendevia.common.product.ProductImage
import com.zendevia.common.video.Badge
import com.zendevia.common.video.VideoPoster
import com.zendevia.common.video.VideoSubtitle
import com.zendevia.feed.internal.remote.model.BadgeRemoteModel
import com.zendevia.feed.internal.remote.model.LivestreamProviderInfoRemoteModel
import com.zendevia.feed.internal.remote.model.PriceRemoteModel
import com.zendevia.feed.internal.remote.model.VideoRemoteModel

/** A video node as a feed's video, its file picked as for ads: HEVC first, else H.264. */
internal class VideoMapper(val productMapper: ProductMapper) {
    /**
     * The variant is stored as the video's dynamicContentId. A null caption becomes an empty
     * title, and isFrameless is true only when videoType is exactly "frameless", so null or other
     * casing gives false.
     */
    fun map(node: VideoRemoteModel, feedResource: FeedResource, variant: String): Video {
        // Posters are converted field by field, and the choice between them and the thumbnail is
        // left to pickPoster. Only the chosen id and url are kept.
        val poster = pickPoster(node.videoPosters.map { VideoPoster(it.id, it.format, it.url) }, node.thumbnailUrl)
        // The file is the first "hevc" entry, else the last "h264" entry, else null. For example,
        // [h264 A, hevc B, h264 C] gives B, [h264 A, h264 C] gives C, and an empty list gives
        // null.
        return Video(
            id = node.id,
            feedResource = feedResource,
            dynamicContentId = variant,
            shareUrl = node.share.shareLink,
            title = node.caption.orEmpty(),
            isFrameless = node.videoType == "frameless",
            posterId = poster.id,
            posterUrl = poster.url,
            fileUrl = (node.videoFiles.firstOrNull { it.format == "hevc" } ?: node.videoFiles.lastOrNull { it.format == "h264" })?.fileUrl,
            width = node.width,
            height = node.height,
            logoUrl = node.logo,
            products = node.products.map(productMapper::mapProduct),
            callToAction = node.callToAction?.let { CallToAction(it.type, it.typeTranslation, it.trackUrl, it.url) },
            durationInMillis = node.duration,
            badge = when (node.badge) {
                // The when covers both constants and null with no else branch. Adding a constant
                // to BadgeRemoteModel therefore stops this compiling until it is mapped.
                BadgeRemoteModel.AD -> Badge.AD
                BadgeRemoteModel.SPONSORED -> Badge.SPONSORED
                null -> null
            },
            engagementSoundUrl = node.engagementUrl,
            hashtags = node.hashtags,
            subtitles = node.subtitles.map { VideoSubtitle(it.key, it.locale, it.url) },
        )
    }
}

/**
 * The name is upper-cased before enum lookup, so "abc" is looked up as ABC. valueOf throws
 * IllegalArgumentException when no LivestreamProvider constant has that name, and a null payload
 * maps to null.
 */
internal class LivestreamProviderInfoMapper {
    fun map(providerInfo: LivestreamProviderInfoRemoteModel) = LivestreamProviderInfo(
        name = LivestreamProvider.valueOf(providerInfo.name.uppercase()),
        payload = providerInfo.payload?.let { MultihostLivestreamProviderPayload(it.channelName, it.token, it.uid) },
    )
}

internal class KeyMomentMapper(val productMapper: ProductMapper)

internal class LivestreamMapper(
    val productMapper: ProductMapper,
    val providerInfoMapper: LivestreamProviderInfoMapper,
    val trailerMapper: VideoMapper,
    val keyMomentMapper: KeyMomentMapper,
)

internal class ShowroomLivestreamMapper(
    val productMapper: ProductMapper,
    val providerInfoMapper: LivestreamProviderInfoMapper,
    val keyMomentMapper: KeyMomentMapper,
)

/**
 * Copies amount and currency code as they are, with no rounding or validation.
 */
internal class MoneyMapper {
    fun map(price: PriceRemoteModel) = Money(price.amount, price.currencyCode)
}

internal class ProductUnitMapper(val moneyMapper: MoneyMapper)

internal class ProductImageMapper

/** Images by their position, those without one last. */
internal class ProductImageComparator : Comparator<ProductImage> by compareBy(nullsLast<Int>(), { it.position })

/** The feed's mappers, each built once. */
internal fun feedElementMapper(): FeedElementMapper {
    // The one ProductMapper is shared; its unit and image mappers are also made once here.
    val productMapper = ProductMapper(ProductUnitMapper(MoneyMapper()), ProductImageMapper())
    val providerInfoMapper = LivestreamProviderInfoMapper()
    val keyMomentMapper = KeyMomentMapper(productMapper)
    // LivestreamMapper gets its own VideoMapper for trailers, a separate instance from the feed's,
    // but both use the same ProductMapper.
    return FeedElementMapper(
        VideoMapper(productMapper),
        LivestreamMapper(productMapper, providerInfoMapper, VideoMapper(productMapper), keyMomentMapper),
        ShowroomLivestreamMapper(productMapper, providerInfoMapper, keyMomentMapper),
    )
}
