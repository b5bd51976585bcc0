/*
 * Grade kinds sent to submitGrade, each named after its flow step.
 */
package com.quavitro.conversation.sdk.feature.satisfaction

internal enum class SatisfactionGrade {
    CSAT,
    NPS,
    COMMENT
}
