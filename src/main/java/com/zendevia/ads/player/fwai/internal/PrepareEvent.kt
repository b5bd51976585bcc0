/*
 * Event asking the ad player to prepare a playable. Equality and hash depend only on the playable,
 * so two events for the same playable compare equal.
 */
package com.zendevia.ads.player.fwai.internal

import com.zendevia.player.common.Playable

class PrepareEvent(val playable: Playable) : AdPlayerEvent {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PrepareEvent) return false

    if (playable != other.playable) return false

    return true
  }

  override fun hashCode(): Int {
    return playable.hashCode() * 31
  }

  override fun toString(): String {
    return "Prepare(playable=$playable, playWhenReady=false)"
  }
}
