/*
 * Names each value the SDK keeps in preferences and the key PreferencesAccessor stores it under;
 * the persistence and sensitivity flags default to false unless an entry sets them.
 */
package com.quavitro.conversation.sdk.feature.preference

/**
 * List of all Shared preferences used in the SDK with their key.
 */
enum class PreferenceItem(val key: String, val isPersistent: Boolean = false, val isSensitive:Boolean = false) {
    DEVICE_ID("com.quavitro.conversation.sdk.deviceId", isPersistent = true, isSensitive = true),
    PROJECT_ID("com.quavitro.conversation.sdk.projectId"),
    GDPR_CONSENT("com.quavitro.conversation.sdk.gdprConsent"),
    AUTH_OPTION_TYPE("com.quavitro.conversation.sdk.visitor.authenticationOptionType"),
    AUTH_OPTION_VALUE("com.quavitro.conversation.sdk.authenticationOptionValue"),
    PUSH_TOKEN("com.quavitro.conversation.sdk.pushToken", isPersistent = true, isSensitive = true),
    VISITOR_NAME("com.quavitro.conversation.sdk.visitor.name", isPersistent = true),
    VISITOR_JWT_TOKEN("com.quavitro.conversation.sdk.visitorJwtToken", isPersistent = true),
    VISITOR_VUID("com.quavitro.conversation.sdk.visitor.vuid", isPersistent = true),
    /**
     * Kept as a string set, so it must go through setTransactionQueue and loadTransactionQueue;
     * setItem would send a Set down putValue's throwing else branch.
     */
    TRANSACTION_QUEUE("com.quavitro.conversation.sdk.transactionQueueKey", isPersistent = true),
    CURRENT_TEXT("com.quavitro.conversation.sdk.currentText"),
    LAST_MESSAGE_ID("com.quavitro.conversation.sdk.visitor.lastMessageId"),
    LOG_QUEUE("com.quavitro.conversation.sdk.log.queue")
}
