package com.zendevia.player.common.widget.adbadge

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.zendevia.common.ad.AdBadgeOption
import com.zendevia.common.ad.AdBadgeTextType
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.player.common.R
import com.zendevia.uikit.R as UikitR

/** The badge over an ad: "Ad" or "Sponsored", in the colours and typeface of the feed's ad badge option. */
class AdBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    /** Takes the ad badge option of the feed whose scope has this id (the defaults if it has none). */
    fun init(parentScopeId: String) {
        val option = ParentScopeHolder.getScope(parentScopeId)
            ?.provideOrNull(createKey<AdBadgeOption>(), ParametersHolder()) ?: AdBadgeOption.Builder().build()
        setText(if (option.adBadgeLabel == AdBadgeTextType.SPONSORED) R.string.fw_player_common__sponsored else R.string.fw_player_common__ad)
        setTextColor(option.adBadgeTextColor ?: ContextCompat.getColor(context, UikitR.color.fw__gnt_white))
        setBackgroundColor(option.adBadgeBackColor ?: ContextCompat.getColor(context, UikitR.color.fw__gnt_ad_badge_background))
        option.adBadgeTypeface?.let { typeface = it }
    }
}
