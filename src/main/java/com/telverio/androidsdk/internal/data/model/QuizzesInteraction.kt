package com.telverio.androidsdk.internal.data.model

import kotlinx.serialization.Serializable

/**
 * Quizzes object.
 *
 * @param id unique identifier of the interaction.
 * @param type type of interactions.
 * @param timing time of appearance of interaction.
 * @param position position of the element which will appear on the screen.
 * @param data details about interactions.
 */
@Serializable
internal data class QuizzesInteraction(
	override val id: String,
	override val type: String,
	override val timing: Timing? = null,
	override val position: Position? = null,
	val data: QuizzesInteractionData? = null
): Interaction()
