/*
 * Carries every entity listed as highlighted in a non-error "phx_reply".
 */
package com.zendevia.channelconn.internal.entity

import com.zendevia.channelconn.LivestreamEntity

internal data class ResetEvent(val highlightedEntities: ArrayList<LivestreamEntity>) : EntityMarker
