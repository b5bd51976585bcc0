package com.quavitro.conversation.ui.utils

/**
 * Utils to process [String]s.
 */
object StringUtils
