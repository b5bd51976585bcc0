package com.quavitro.conversation.sdk.feature.targeting

import com.quavitro.conversation.sdk.type.Language

/**
 * Helper to choose which language the Chat experience should use.
 */
sealed class LanguageOption {

    /**
     * Use the default language.
     */
    object Default : LanguageOption()

    /**
     * Use a custom language.
     */
    class Custom(val value: Language) : LanguageOption()
}
