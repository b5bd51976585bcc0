/*
 * Names the keys used in TrackedEvent parameter maps, each paired with its string form.
 */
package com.quavitro.conversation.sdk.feature.tracking

/**
 * value is the external key and can differ from the constant's name; for example, SOURCE maps to
 * device.
 */
enum class TrackedParam(val value: String) {
    VUID("sourceVisitorId"),
    PROJECT_ID("projectId"),
    DATE("visitorDate"),
    SOURCE("device"),
    DEVICE_ID("deviceId"),
    LANGUAGE("visitorLanguage"),
    CONV_ID("conversationId"),
    TARGETING_RULE_ID("engagementRuleId"),
    AUTH_OPTION("authenticationType"),
    ANONYMOUS_VUID("anonymousVuid"),
    AUTHENTICATED_VUID("authenticatedVuid"),
    AUTH_CAUSE("cause"),
    AUTH_ERROR("error")
}
