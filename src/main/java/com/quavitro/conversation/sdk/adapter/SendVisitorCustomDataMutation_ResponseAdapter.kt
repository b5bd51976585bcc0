/*
 * Turns the JSON response of the visitor custom-data mutation into SendVisitorCustomDataMutation
 * model objects and back. Data reads the single top-level field and hands it to
 * VisitorConversationCustomDataSet, which reads two UUID scalars and a list whose elements go to
 * CustomDatum. CustomDatum reads __typename first, then rewinds the same entry and lets whichever
 * of the four typed entry adapters matches that type name read the key and value. Writing walks
 * the same chain in the same order. Each adapter emits only names and values inside the object its
 * caller opened.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.DoubleAdapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import com.quavitro.conversation.sdk.SendVisitorCustomDataMutation
import com.quavitro.conversation.sdk.type.UUID
import com.quavitro.conversation.sdk.uuidAdapter

/**
 * Holds one adapter per selection level. The nested objects keep no state beyond their fixed
 * RESPONSE_NAMES lists, so each call starts fresh.
 */
object SendVisitorCustomDataMutation_ResponseAdapter {
    object Data: Adapter<SendVisitorCustomDataMutation.Data> {
      /**
       * A name's position in this list is the index selectName returns, so the 0 branch below is
       * tied to this first entry.
       */
      private val RESPONSE_NAMES: List<String> = listOf("visitorConversationCustomDataSet")

      override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SendVisitorCustomDataMutation.Data {
        var visitorConversationCustomDataSet: SendVisitorCustomDataMutation.VisitorConversationCustomDataSet? = null
        // Reads fields until selectName gives an index that no branch handles, which ends the
        // loop. A missing field leaves the variable null, and null is allowed here.
        while(true) {
          when(reader.selectName(RESPONSE_NAMES)) {
            // nullable() lets a JSON null come through as null instead of reaching the object
            // adapter.
            0 -> visitorConversationCustomDataSet = VisitorConversationCustomDataSet.obj().nullable().fromJson(reader, customScalarAdapters)
            else -> break
          }
        }
        return SendVisitorCustomDataMutation.Data(
          visitorConversationCustomDataSet = visitorConversationCustomDataSet
        )
      }

      override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SendVisitorCustomDataMutation.Data) {
        writer.name("visitorConversationCustomDataSet")
        // The field name is written even when the value is null, so the output always carries this
        // key.
        VisitorConversationCustomDataSet.obj().nullable().toJson(writer, customScalarAdapters, value.visitorConversationCustomDataSet)
      }
    }

    object VisitorConversationCustomDataSet: Adapter<SendVisitorCustomDataMutation.VisitorConversationCustomDataSet> {
      /**
       * The branches 0, 1 and 2 below follow this order. Reordering the list without changing the
       * when branches would store values in the wrong variables.
       */
      private val RESPONSE_NAMES: List<String> = listOf("id", "conversationId", "customData")

      override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SendVisitorCustomDataMutation.VisitorConversationCustomDataSet {
        var id: java.util.UUID? = null
        var conversationId: java.util.UUID? = null
        var customData: List<SendVisitorCustomDataMutation.CustomDatum>? = null
        while(true) {
          when(reader.selectName(RESPONSE_NAMES)) {
            // UUID values are parsed by the adapter that customScalarAdapters holds for UUID.type,
            // which yields a java.util.UUID.
            0 -> id = customScalarAdapters.responseAdapterFor<java.util.UUID>(UUID.type).fromJson(reader, customScalarAdapters)
            1 -> conversationId = customScalarAdapters.responseAdapterFor<java.util.UUID>(UUID.type).fromJson(reader, customScalarAdapters)
            // obj(true) buffers each list entry so that CustomDatum.fromJson can rewind and
            // re-read that entry for its typed fields.
            2 -> customData = CustomDatum.obj(true).list().fromJson(reader, customScalarAdapters)
            else -> break
          }
        }
        // All three fields are required. If the response lacks any of them, !! throws a
        // NullPointerException rather than building a partial object.
        return SendVisitorCustomDataMutation.VisitorConversationCustomDataSet(
          id = id!!,
          conversationId = conversationId!!,
          customData = customData!!
        )
      }

      override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SendVisitorCustomDataMutation.VisitorConversationCustomDataSet) {
        writer.name("id")
        uuidAdapter(UUID, customScalarAdapters).toJson(writer, customScalarAdapters, value.id)
        writer.name("conversationId")
        customScalarAdapters.responseAdapterFor<java.util.UUID>(UUID.type).toJson(writer, customScalarAdapters, value.conversationId)
        writer.name("customData")
        // Each list element is written through CustomDatum.toJson inside the same buffered
        // obj(true) wrapper that is used for reading.
        CustomDatum.obj(true).list().toJson(writer, customScalarAdapters, value.customData)
      }
    }

    object CustomDatum: Adapter<SendVisitorCustomDataMutation.CustomDatum> {
      /**
       * Only __typename is picked out on the first pass. The entry's other fields are left for the
       * typed adapters after the rewind.
       */
      private val RESPONSE_NAMES: List<String> = listOf("__typename")

      override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SendVisitorCustomDataMutation.CustomDatum {
        var __typename: String? = null
        while(true) {
          when(reader.selectName(RESPONSE_NAMES)) {
            0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
            else -> break
          }
        }
        // An entry without __typename cannot be matched to a typed entry, so check throws
        // IllegalStateException with this message.
        check(__typename != null) {
          "__typename was not found"
        }

        var onVisitorConversationCustomDataEntryInt: SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryInt? = null
        // The possible-types set holds one name, so evaluate is true only when __typename equals
        // it. For example, __typename VisitorConversationCustomDataEntryInt sets only this field
        // and leaves the other three null.
        if(possibleTypes("VisitorConversationCustomDataEntryInt").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
          // rewind moves the reader back to the start of this entry, so the typed adapter sees key
          // and its value field even though the first loop has already passed them.
          reader.rewind()
          onVisitorConversationCustomDataEntryInt = OnVisitorConversationCustomDataEntryInt.fromJson(reader, customScalarAdapters)
        }

        var onVisitorConversationCustomDataEntryString: SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryString? = null
        // This is the same rewind-and-read step for string entries. The four checks are
        // independent, and since their names differ, at most one of them can match a given
        // __typename.
        if(possibleTypes("VisitorConversationCustomDataEntryString").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
          reader.rewind()
          onVisitorConversationCustomDataEntryString = OnVisitorConversationCustomDataEntryString.fromJson(reader, customScalarAdapters)
        }

        var onVisitorConversationCustomDataEntryFloat: SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryFloat? = null
        // Float entries follow the same pattern, parsed by their own adapter after a rewind.
        if(possibleTypes("VisitorConversationCustomDataEntryFloat").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
          reader.rewind()
          onVisitorConversationCustomDataEntryFloat = OnVisitorConversationCustomDataEntryFloat.fromJson(reader, customScalarAdapters)
        }

        var onVisitorConversationCustomDataEntryBoolean: SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryBoolean? = null
        // Boolean entries are the last of the four typed checks, again after a rewind.
        if(possibleTypes("VisitorConversationCustomDataEntryBoolean").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
          reader.rewind()
          onVisitorConversationCustomDataEntryBoolean = OnVisitorConversationCustomDataEntryBoolean.fromJson(reader, customScalarAdapters)
        }

        // An unrecognised __typename yields a CustomDatum with all four typed fields null rather
        // than an error.
        return SendVisitorCustomDataMutation.CustomDatum(
          __typename = __typename,
          onVisitorConversationCustomDataEntryInt = onVisitorConversationCustomDataEntryInt,
          onVisitorConversationCustomDataEntryString = onVisitorConversationCustomDataEntryString,
          onVisitorConversationCustomDataEntryFloat = onVisitorConversationCustomDataEntryFloat,
          onVisitorConversationCustomDataEntryBoolean = onVisitorConversationCustomDataEntryBoolean
        )
      }

      /**
       * __typename is written first. The fields of each non-null typed entry are then added to the
       * same object, giving for example __typename, key and intValue for an integer entry.
       */
      override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SendVisitorCustomDataMutation.CustomDatum) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        value.onVisitorConversationCustomDataEntryInt?.let {
          OnVisitorConversationCustomDataEntryInt.toJson(writer, customScalarAdapters, it)
        }
        value.onVisitorConversationCustomDataEntryString?.let {
          OnVisitorConversationCustomDataEntryString.toJson(writer, customScalarAdapters, it)
        }
        value.onVisitorConversationCustomDataEntryFloat?.let {
          OnVisitorConversationCustomDataEntryFloat.toJson(writer, customScalarAdapters, it)
        }
        value.onVisitorConversationCustomDataEntryBoolean?.let {
          OnVisitorConversationCustomDataEntryBoolean.toJson(writer, customScalarAdapters, it)
        }
      }
    }

    object OnVisitorConversationCustomDataEntryInt: Adapter<SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryInt> {
      /**
       * key and intValue are both required. If either is absent, the !! in the constructor call
       * throws.
       */
      private val RESPONSE_NAMES: List<String> = listOf("key", "intValue")

      override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryInt {
        var key: String? = null
        var intValue: Int? = null
        while(true) {
          when(reader.selectName(RESPONSE_NAMES)) {
            0 -> key = StringAdapter.fromJson(reader, customScalarAdapters)
            // IntAdapter reads the JSON number as a Kotlin Int.
            1 -> intValue = IntAdapter.fromJson(reader, customScalarAdapters)
            else -> break
          }
        }
        return SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryInt(
          key = key!!,
          intValue = intValue!!
        )
      }

      override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryInt) {
        writer.name("key")
        StringAdapter.toJson(writer, customScalarAdapters, value.key)
        writer.name("intValue")
        IntAdapter.toJson(writer, customScalarAdapters, value.intValue)
      }
    }

    object OnVisitorConversationCustomDataEntryString: Adapter<SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryString> {
      /**
       * Reads the key and stringValue pair of a string entry. Both must be present for the !!
       * checks below to pass.
       */
      private val RESPONSE_NAMES: List<String> = listOf("key", "stringValue")

      override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryString {
        var key: String? = null
        var stringValue: String? = null
        while(true) {
          when(reader.selectName(RESPONSE_NAMES)) {
            0 -> key = StringAdapter.fromJson(reader, customScalarAdapters)
            1 -> stringValue = StringAdapter.fromJson(reader, customScalarAdapters)
            else -> break
          }
        }
        return SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryString(
          key = key!!,
          stringValue = stringValue!!
        )
      }

      override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryString) {
        writer.name("key")
        StringAdapter.toJson(writer, customScalarAdapters, value.key)
        writer.name("stringValue")
        StringAdapter.toJson(writer, customScalarAdapters, value.stringValue)
      }
    }

    object OnVisitorConversationCustomDataEntryFloat: Adapter<SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryFloat> {
      /**
       * The float value is read into a Kotlin Double through DoubleAdapter and written back with
       * the same adapter.
       */
      private val RESPONSE_NAMES: List<String> = listOf("key", "floatValue")

      override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryFloat {
        var key: String? = null
        var floatValue: Double? = null
        while(true) {
          when(reader.selectName(RESPONSE_NAMES)) {
            0 -> key = StringAdapter.fromJson(reader, customScalarAdapters)
            1 -> floatValue = DoubleAdapter.fromJson(reader, customScalarAdapters)
            else -> break
          }
        }
        return SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryFloat(
          key = key!!,
          floatValue = floatValue!!
        )
      }

      override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryFloat) {
        writer.name("key")
        StringAdapter.toJson(writer, customScalarAdapters, value.key)
        writer.name("floatValue")
        DoubleAdapter.toJson(writer, customScalarAdapters, value.floatValue)
      }
    }

    object OnVisitorConversationCustomDataEntryBoolean: Adapter<SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryBoolean> {
      /**
       * Has the same two-field shape as the other entries, with booleanValue read by
       * BooleanAdapter. A missing field throws at !!.
       */
      private val RESPONSE_NAMES: List<String> = listOf("key", "booleanValue")

      override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryBoolean {
        var key: String? = null
        var booleanValue: Boolean? = null
        while(true) {
          when(reader.selectName(RESPONSE_NAMES)) {
            0 -> key = StringAdapter.fromJson(reader, customScalarAdapters)
            1 -> booleanValue = BooleanAdapter.fromJson(reader, customScalarAdapters)
            else -> break
          }
        }
        return SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryBoolean(
          key = key!!,
          booleanValue = booleanValue!!
        )
      }

      override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SendVisitorCustomDataMutation.OnVisitorConversationCustomDataEntryBoolean) {
        writer.name("key")
        StringAdapter.toJson(writer, customScalarAdapters, value.key)
        writer.name("booleanValue")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.booleanValue)
      }
    }
}
