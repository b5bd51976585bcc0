/*
 * Serializable interaction model holding the shared Interaction fields plus optional multiple-poll
 * data.
 */
package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

/**
 * The null defaults let timing, position and data be omitted from decoded input.
 */
@Serializable
internal data class MultiplePollInteraction(
  override val id: String,
  override val type: String,
  override val timing: Timing? = null,
  override val position: Position? = null,
  val data: MultiplePollInteractionData? = null,
) : Interaction()
