/*
 * Holds the data classes Gson reads the feed's GraphQL responses into, together with the
 * selections that request them. Each companion's gqlFragment selects the same names the class's
 * @SerializedName fields read, so a field is only filled if its fragment asks for it. Fragments
 * compose: products, images and prices reuse one selection wherever they appear, and a
 * livestream's trailer reuses the whole video selection. Video and livestream selections take the
 * logo setting and the share base URL, which decide whether `logo` is selected and whether `share`
 * gets an argument.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.GqlParameterType
import com.zendevia.gql.gqlFragment
import com.zendevia.gql.gqlParamOf
import com.google.gson.annotations.SerializedName
import com.zendevia.viewoptions.LogoConfig

/** A feed's item as the backend sends it; its `__typename` picks the model. */
internal sealed interface NodeRemoteModel {
    /**
     * The common id of every node type the feed can return.
     */
    val id: String
}

/**
 * Gson matches the constants by their names AD and SPONSORED. An unknown badge string reads as
 * null, which VideoMapper turns into no badge.
 */
internal enum class BadgeRemoteModel { AD, SPONSORED }

internal enum class LivestreamStatusRemoteModel { ACTIVE, COMPLETED, EXPIRED, IDLE, PAUSED, REPLAY }

/**
 * A video node. `share` is read as a nested object, and `logo` stays null whenever the logo is not
 * selected.
 */
internal data class VideoRemoteModel(
    @SerializedName("id") override val id: String,
    @SerializedName("caption") val caption: String?,
    @SerializedName("badge") val badge: BadgeRemoteModel?,
    @SerializedName("videoFiles") val videoFiles: List<VideoFileRemoteModel>,
    @SerializedName("videoPosters") val videoPosters: List<VideoPosterRemoteModel>,
    @SerializedName("thumbnailUrl") val thumbnailUrl: String?,
    @SerializedName("products") val products: List<ProductRemoteModel>,
    @SerializedName("callToAction") val callToAction: CallToActionRemoteModel?,
    @SerializedName("share") val share: ShareRemoteModel,
    @SerializedName("videoType") val videoType: String?,
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?,
    @SerializedName("logo") val logo: String?,
    @SerializedName("duration") val duration: Long?,
    @SerializedName("engagementUrl") val engagementUrl: String?,
    @SerializedName("hashtags") val hashtags: List<String>,
    @SerializedName("subtitles") val subtitles: List<SubtitleRemoteModel>,
) : NodeRemoteModel {
    companion object {
        /**
         * Builds a new selection on every call because its text depends on both arguments; the
         * field order follows the class.
         */
        fun gqlFragment(logoConfig: LogoConfig, shareBaseUrl: String): GqlField = gqlFragment {
            field("id")
            field("caption")
            field("badge")
            fragment("videoFiles", VideoFileRemoteModel.gqlFragment)
            fragment("videoPosters", VideoPosterRemoteModel.gqlFragment)
            field("thumbnailUrl")
            fragment("products", ProductRemoteModel.gqlFragment)
            fragment("callToAction", CallToActionRemoteModel.gqlFragment)
            // An empty share base URL gives `share { shareLink }`. Base URL "b" gives
            // `share(baseUrl: "b") { shareLink }`.
            mutation("share", ShareRemoteModel.gqlParameters(shareBaseUrl), ShareRemoteModel.gqlFragment)
            field("videoType")
            field("width")
            field("height")
            // With showLogo false, the field is not requested, so logo reads as null and the
            // mapped video has no logoUrl.
            includeIf(logoConfig.showLogo) { field("logo") }
            field("duration")
            field("engagementUrl")
            field("hashtags")
            fragment("subtitles", SubtitleRemoteModel.gqlFragment)
        }
    }
}

/**
 * A livestream node. Its trailer is a full video node read with the same rules as feed videos.
 */
internal data class LivestreamRemoteModel(
    @SerializedName("id") override val id: String,
    @SerializedName("caption") val caption: String?,
    @SerializedName("status") val status: LivestreamStatusRemoteModel,
    @SerializedName("products") val products: List<ProductRemoteModel>,
    @SerializedName("providerInfo") val providerInfo: LivestreamProviderInfoRemoteModel,
    @SerializedName("replay") val replay: LivestreamReplayRemoteModel?,
    @SerializedName("trailer") val trailer: VideoRemoteModel,
    @SerializedName("subtitles") val subtitles: List<SubtitleRemoteModel>,
    @SerializedName("keyMoments") val keyMoments: List<KeyMomentRemoteModel>,
    @SerializedName("share") val share: ShareRemoteModel,
    @SerializedName("playbackUrl") val playbackUrl: String?,
    @SerializedName("logo") val logo: String?,
    @SerializedName("scheduledAt") val scheduledAt: String?,
    @SerializedName("startedAt") val startedAt: String?,
    @SerializedName("actionUrl") val actionUrl: String?,
    @SerializedName("duration") val duration: Long?,
    @SerializedName("announcement") val announcement: String?,
) : NodeRemoteModel {
    companion object {
        fun gqlFragment(logoConfig: LogoConfig, shareBaseUrl: String): GqlField = gqlFragment {
            field("id")
            field("caption")
            field("status")
            fragment("products", ProductRemoteModel.gqlFragment)
            fragment("providerInfo", LivestreamProviderInfoRemoteModel.gqlFragment)
            fragment("replay", LivestreamReplayRemoteModel.gqlFragment)
            // The trailer's selection is built with the same logo setting and base URL, so it
            // follows the same logo and share rules as the livestream.
            fragment("trailer", VideoRemoteModel.gqlFragment(logoConfig, shareBaseUrl))
            fragment("subtitles", SubtitleRemoteModel.gqlFragment)
            fragment("keyMoments", KeyMomentRemoteModel.gqlFragment)
            mutation("share", ShareRemoteModel.gqlParameters(shareBaseUrl), ShareRemoteModel.gqlFragment)
            field("playbackUrl")
            includeIf(logoConfig.showLogo) { field("logo") }
            field("scheduledAt")
            field("startedAt")
            field("actionUrl")
            field("duration")
            field("announcement")
        }
    }
}

/**
 * VideoMapper compares format against "hevc" and "h264" exactly, so other spellings are never
 * chosen.
 */
internal data class VideoFileRemoteModel(@SerializedName("format") val format: String, @SerializedName("fileUrl") val fileUrl: String) {
    companion object {
        /**
         * Built once when the companion is initialised and reused by every video selection.
         */
        val gqlFragment = gqlFragment {
            field("format")
            field("fileUrl")
        }
    }
}

/**
 * Every poster field is nullable, and each one is copied as is into a VideoPoster.
 */
internal data class VideoPosterRemoteModel(
    @SerializedName("id") val id: String?,
    @SerializedName("format") val format: String?,
    @SerializedName("url") val url: String?,
) {
    companion object {
        val gqlFragment = gqlFragment {
            field("id")
            field("format")
            field("url")
        }
    }
}

internal data class CallToActionRemoteModel(
    @SerializedName("type") val type: String?,
    @SerializedName("typeTranslation") val typeTranslation: String?,
    @SerializedName("trackUrl") val trackUrl: String?,
    @SerializedName("url") val url: String?,
) {
    companion object {
        val gqlFragment = gqlFragment {
            field("type")
            field("typeTranslation")
            field("trackUrl")
            field("url")
        }
    }
}

/** The link a video is shared with, made on the share base URL of the host app when it has one. */
internal data class ShareRemoteModel(@SerializedName("shareLink") val shareLink: String?) {
    companion object {
        val gqlFragment = gqlFragment { field("shareLink") }

        /**
         * With an empty list, the argument text is empty, so no parentheses are written. A base
         * URL with quotes or backslashes is escaped by the literal.
         */
        fun gqlParameters(shareBaseUrl: String) =
            if (shareBaseUrl.isEmpty()) gqlParamOf() else gqlParamOf(GqlParameterType.String("baseUrl", shareBaseUrl))
    }
}

/**
 * The provider name arrives as a plain string and is upper-cased and looked up by
 * LivestreamProviderInfoMapper.
 */
internal data class LivestreamProviderInfoRemoteModel(
    @SerializedName("name") val name: String,
    @SerializedName("payload") val payload: MultihostPayloadRemoteModel?,
) {
    companion object {
        val gqlFragment = gqlFragment {
            field("name")
            // Selected inline, since MultihostPayloadRemoteModel has no fragment of its own. The
            // three names must match its fields.
            field("payload") {
                field("channelName")
                field("token")
                field("uid")
            }
        }
    }
}

/**
 * Read only through the providerInfo selection; any of the three values may be null.
 */
internal data class MultihostPayloadRemoteModel(
    @SerializedName("channelName") val channelName: String?,
    @SerializedName("token") val token: String?,
    @SerializedName("uid") val uid: Int?,
)

/**
 * The replay's URL and the position it skips to, both nullable.
 */
internal data class LivestreamReplayRemoteModel(@SerializedName("replayUrl") val replayUrl: String?, @SerializedName("skipsTo") val skipsTo: Double?) {
    companion object {
        val gqlFragment = gqlFragment {
            field("replayUrl")
            field("skipsTo")
        }
    }
}

/**
 * A key moment's product is read with the full product selection, so it carries units, prices and
 * images like any product.
 */
internal data class KeyMomentRemoteModel(
    @SerializedName("product") val product: ProductRemoteModel,
    @SerializedName("startOffset") val startOffset: Long?,
    @SerializedName("endOffset") val endOffset: Long?,
    @SerializedName("title") val title: String?,
) {
    companion object {
        val gqlFragment = gqlFragment {
            fragment("product", ProductRemoteModel.gqlFragment)
            field("startOffset")
            field("endOffset")
            field("title")
        }
    }
}

/**
 * Unit option categories; Gson matches them by constant name.
 */
internal enum class UnitOptionCategoryRemoteModel { COLOR, OTHER }

internal data class ProductRemoteModel(
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("options") val options: List<String>,
    @SerializedName("hidePrice") val hidePrice: Boolean,
    @SerializedName("units") val units: List<ProductUnitRemoteModel>,
    @SerializedName("images") val images: List<ProductImageRemoteModel>,
    @SerializedName("businessStore") val businessStore: BusinessStoreRemoteModel,
) {
    companion object {
        /**
         * One image selection, private to this companion, shared by a unit's image and the
         * product's images. Its fields match ProductImageRemoteModel.
         */
        private val image = gqlFragment {
            field("id")
            field("url")
            field("position")
        }

        val gqlFragment = gqlFragment {
            field("externalId")
            field("id")
            field("name")
            field("currency")
            field("description")
            field("options")
            field("hidePrice")
            // Units are selected inline, and the names here must match ProductUnitRemoteModel and
            // its nested models.
            field("units") {
                field("externalId")
                field("id")
                field("name")
                // price and originalPrice ask for the same two fields, which PriceRemoteModel
                // reads and MoneyMapper turns into Money.
                field("price") {
                    field("amount")
                    field("currencyCode")
                }
                field("originalPrice") {
                    field("amount")
                    field("currencyCode")
                }
                field("url")
                field("options") {
                    field("name")
                    field("value")
                    field("category")
                }
                fragment("image", image)
            }
            fragment("images", image)
            // Only the store's id and name are selected, matching BusinessStoreRemoteModel.
            field("businessStore") {
                field("id")
                field("name")
            }
        }
    }
}

/**
 * A product unit. Its price is required, while originalPrice, image and the identifiers may be
 * absent.
 */
internal data class ProductUnitRemoteModel(
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("price") val price: PriceRemoteModel,
    @SerializedName("originalPrice") val originalPrice: PriceRemoteModel?,
    @SerializedName("url") val url: String?,
    @SerializedName("options") val options: List<UnitOptionRemoteModel>,
    @SerializedName("image") val image: ProductImageRemoteModel?,
)

/**
 * amount is a Double and is passed to Money unchanged.
 */
internal data class PriceRemoteModel(@SerializedName("amount") val amount: Double, @SerializedName("currencyCode") val currencyCode: String)

internal data class UnitOptionRemoteModel(
    @SerializedName("name") val name: String,
    @SerializedName("value") val value: String,
    @SerializedName("category") val category: UnitOptionCategoryRemoteModel,
)

/**
 * position is nullable, and ProductImageComparator sorts images with no position after all the
 * others.
 */
internal data class ProductImageRemoteModel(@SerializedName("id") val id: String?, @SerializedName("url") val url: String?, @SerializedName("position") val position: Int?)

internal data class BusinessStoreRemoteModel(@SerializedName("id") val id: String?, @SerializedName("name") val name: String?)
