package com.zendevia.common

/** How a player fills its view: the whole video shown ([FIT_MODE]) or the view covered ([FULL_BLEED_MODE]). */
enum class PlayerMode { FIT_MODE, FULL_BLEED_MODE }
