/*
 * Names the two roles a language can take: source or target.
 */
package com.quavitro.conversation.ui.models

enum class LanguageType {
    SOURCE,
    TARGET
}
