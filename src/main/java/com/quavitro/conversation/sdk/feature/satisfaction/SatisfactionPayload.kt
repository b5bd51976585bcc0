package com.quavitro.conversation.sdk.feature.satisfaction

/**
 * value is typed Any?, so one payload shape fits every grade.
 */
internal data class SatisfactionPayload(
    val id: String,
    val conversationId: String,
    val vuid: String,
    val grade: SatisfactionGrade,
    val value: Any?
)
