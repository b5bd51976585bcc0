package com.zendevia.datatracking.internal.commerce.engagement

import com.zendevia.common.AsteriskNotationFilterMatcher

/** Which events count as engagement, by the commerce settings' block and allow lists. */
internal class EngagementEventFilter(val matcher: AsteriskNotationFilterMatcher)
