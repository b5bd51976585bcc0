package com.zendevia.common.cta

enum class CtaDelayUnit { SECONDS, PERCENTAGE }

/** When the call-to-action button shows (or is highlighted): after seconds, or after a percentage of the video. */
data class CtaDelay(val value: Float, val unit: CtaDelayUnit)

/** The look of the call-to-action button; the SDK's own when none is given. */
class CtaStyle
