package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWGradientDrawableOrientation
import com.torbedex.bridge.models.enums.FWVideoFeedMode
import com.torbedex.bridge.models.enums.FWVideoFeedSource
import com.torbedex.bridge.models.enums.FWVideoFeedTitlePosition

/**
 * A video feed's props from JS: where its items come from (the source and the value it needs), its mode, its look,
 * its player and its ads. Every field is optional; sizes are in dp (font sizes in sp), colors "#RRGGBB" or "#RRGGBBAA".
 */
data class FWVideoFeedPropsModel(
    val source: FWVideoFeedSource? = null,
    val channel: String? = null,
    val playlist: String? = null,
    val dynamicContentParameters: Map<String, List<String>>? = null,
    val hashtagFilterExpression: String? = null,
    val productIds: List<String>? = null,
    val shareUrl: String? = null,
    val contentId: String? = null,
    val mode: FWVideoFeedMode? = null,
    val videoFeedConfiguration: FWVideoFeedConfigModel? = null,
    val videoPlayerConfiguration: FWVideoPlayerConfigModel? = null,
    val adConfiguration: FWAdConfigurationModel? = null,
)

data class FWVideoFeedConfigModel(
    val backgroundColor: String? = null,
    val cornerRadius: Int? = null,
    val title: FWVideoFeedTitleModel? = null,
    val titlePosition: FWVideoFeedTitlePosition? = null,
    val playIcon: FWVideoFeedPlayIconModel? = null,
    val showAdBadge: Boolean? = null,
    val enableAutoplay: Boolean? = null,
    val gridColumns: Int? = null,
    val itemSpacing: Int? = null,
) {
    data class FWVideoFeedTitleModel(
        val hidden: Boolean? = null,
        val textColor: String? = null,
        val fontSize: Int? = null,
        val numberOfLines: Int? = null,
        val backgroundColor: String? = null,
        val gradientDrawable: FWGradientDrawableModel? = null,
        val fontInfo: FWFontInfoModel? = null,
    )

    data class FWGradientDrawableModel(val orientation: FWGradientDrawableOrientation? = null, val colors: List<String>? = null)

    data class FWVideoFeedPlayIconModel(val hidden: Boolean? = null, val iconWidth: Int? = null)
}
