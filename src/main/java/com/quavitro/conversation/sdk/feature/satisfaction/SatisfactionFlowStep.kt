/*
 * Survey states held by SatisfactionController; UNDEFINED is the initial state.
 */
package com.quavitro.conversation.sdk.feature.satisfaction

internal enum class SatisfactionFlowStep {
    UNDEFINED,
    INTRO,
    CSAT,
    NPS,
    COMMENT,
    OUTRO
}
