package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWSystemTypeface

/**
 * A system typeface, or with isCustom a font file of the app's assets named by the typeface's raw value.
 */
data class FWFontInfoModel(
    val typefaceName: FWSystemTypeface? = null,
    val isCustom: Boolean? = null,
)
