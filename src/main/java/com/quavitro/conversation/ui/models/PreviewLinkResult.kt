/*
 * Sealed parent so callers can handle PreviewLink and PreviewLinkError exhaustively.
 */
package com.quavitro.conversation.ui.models

sealed class PreviewLinkResult
