/*
 * Describes a showroom livestream as a Gson-mapped data class and builds the GraphQL selection
 * that fetches it. The companion's gqlFragment lists every field by its serialized name and pulls
 * in each nested model's own fragment, so the response has the same shape as the constructor.
 * Callers pass the same logo options and share base URL used for the nested video selection.
 */
package com.zendevia.feed.internal.remote.model

import com.zendevia.gql.GqlField
import com.zendevia.gql.gqlFragment
import com.google.gson.annotations.SerializedName
import com.zendevia.viewoptions.LogoConfig

/**
 * Implements NodeRemoteModel through the overridden id; the nullable properties are the ones the
 * response may omit or send as null.
 */
internal data class ShowroomLivestreamRemoteModel(
    @SerializedName("caption")
    val caption: String,
    @SerializedName("endedAt")
    val endedAt: String?,
    @SerializedName("enforceCustomUsername")
    val enforceCustomUsername: Boolean,
    @SerializedName("id")
    override val id: String,
    @SerializedName("keyMoments")
    val keyMoments: List<KeyMomentRemoteModel>,
    @SerializedName("logo")
    val logo: String?,
    @SerializedName("playbackUrl")
    val playbackUrl: String?,
    @SerializedName("products")
    val products: List<ProductRemoteModel>,
    @SerializedName("providerInfo")
    val providerInfo: LivestreamProviderInfoRemoteModel,
    @SerializedName("replay")
    val replay: LivestreamReplayRemoteModel?,
    @SerializedName("replayEnabled")
    val replayEnabled: Boolean,
    @SerializedName("requiresAccessCode")
    val requiresAccessCode: Boolean?,
    @SerializedName("scheduledAt")
    val scheduledAt: String,
    @SerializedName("share")
    val share: ShareRemoteModel,
    @SerializedName("showroomId")
    val showroomId: String,
    @SerializedName("startedAt")
    val startedAt: String?,
    @SerializedName("status")
    val status: LivestreamStatusRemoteModel,
    @SerializedName("subtitles")
    val subtitles: List<SubtitleRemoteModel>,
    @SerializedName("videoPosters")
    val videoPosters: List<VideoPosterRemoteModel>,
    @SerializedName("video")
    val video: VideoRemoteModel
) : NodeRemoteModel {
    companion object {
        /**
         * Builds a new selection on each call, because the logo field and the share parameters
         * depend on the arguments.
         */
        fun gqlFragment(logoConfig: LogoConfig, shareBaseUrl: String): GqlField = gqlFragment {
            field("caption")
            field("endedAt")
            field("enforceCustomUsername")
            field("id")
            // Nested lists and objects embed the child model's static fragment, so changing that
            // fragment changes this query too.
            fragment("keyMoments", KeyMomentRemoteModel.gqlFragment)
            // The logo is only requested when the view options want it shown
            includeIf(logoConfig.showLogo) {
                field("logo")
            }
            field("playbackUrl")
            fragment("products", ProductRemoteModel.gqlFragment)
            fragment("providerInfo", LivestreamProviderInfoRemoteModel.gqlFragment)
            fragment("replay", LivestreamReplayRemoteModel.gqlFragment)
            field("replayEnabled")
            field("requiresAccessCode")
            field("scheduledAt")
            // Share is selected with arguments built from shareBaseUrl, and its fields come from
            // ShareRemoteModel.gqlFragment.
            mutation(
                "share",
                ShareRemoteModel.gqlParameters(shareBaseUrl),
                ShareRemoteModel.gqlFragment
            )
            field("showroomId")
            field("startedAt")
            field("status")
            fragment("subtitles", SubtitleRemoteModel.gqlFragment)
            fragment("videoPosters", VideoPosterRemoteModel.gqlFragment)
            // Video gets the same logoConfig and shareBaseUrl, so the nested logo and share follow
            // the same options.
            fragment("video", VideoRemoteModel.gqlFragment(logoConfig, shareBaseUrl))
        }
    }
}
