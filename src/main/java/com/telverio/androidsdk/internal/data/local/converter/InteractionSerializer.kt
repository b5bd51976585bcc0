/*
 * Picks the concrete Interaction subtype for a JSON object by reading its "type" field before
 * decoding, so interactions can be parsed polymorphically.
 */
package com.telverio.androidsdk.internal.data.local.converter

import com.telverio.androidsdk.internal.data.model.BinaryPollInteraction
import com.telverio.androidsdk.internal.data.model.CtaInteraction
import com.telverio.androidsdk.internal.data.model.EmptyInteraction
import com.telverio.androidsdk.internal.data.model.Interaction
import com.telverio.androidsdk.internal.data.model.MultiplePollInteraction
import com.telverio.androidsdk.internal.data.model.QuizzesInteraction

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal object InteractionSerializer : JsonContentPolymorphicSerializer<Interaction>(Interaction::class) {
    /**
     * A missing "type" field or an unknown value falls back to EmptyInteraction instead of
     * failing. jsonObject throws if the element is not an object, and jsonPrimitive throws if
     * "type" is an object or an array.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Interaction> =
        when(element.jsonObject["type"]?.jsonPrimitive?.content) {
            "cta" -> CtaInteraction.serializer()
            "binaryPoll" -> BinaryPollInteraction.serializer()
            "multiplePoll" -> MultiplePollInteraction.serializer()
            "quiz" -> QuizzesInteraction.serializer()
            else -> EmptyInteraction.serializer()
        }

}
