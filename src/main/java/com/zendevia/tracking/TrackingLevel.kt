package com.zendevia.tracking

/** Which tracking events are sent: all, none, or only those the environment settings let through. */
enum class TrackingLevel { ALL, NONE, ESSENTIAL_ONLY }
