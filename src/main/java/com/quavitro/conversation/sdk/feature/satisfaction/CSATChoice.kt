/*
 * Defines the five satisfaction ratings, each pairing an emoji, a label string resource and a
 * score from 5 for very satisfied down to 1.
 */
package com.quavitro.conversation.sdk.feature.satisfaction

import android.content.res.Resources
import androidx.annotation.StringRes
import com.quavitro.conversation.sdk.R

enum class CSATChoice(val emoji: String, @StringRes private val labelResId: Int, val score: Int) {
    VERY_SATISFIED("🤩", R.string.quavitro_conversation_csat_very_satisfied, 5),
    SATISFIED("😃", R.string.quavitro_conversation_csat_satisfied, 4),
    NEUTRAL("😐", R.string.quavitro_conversation_csat_neutral, 3),
    UNSATISFIED("🙁", R.string.quavitro_conversation_csat_unsatisfied, 2),
    VERY_UNSATISFIED("😠", R.string.quavitro_conversation_csat_very_unsatisfied, 1);

    /**
     * Prefixes the emoji, so NEUTRAL gives "😐 " followed by its localized label.
     */
    fun getLocalizedLabel(resources: Resources): String = "$emoji ${resources.getString(labelResId)}"

    companion object
}
