/*
 * Converts the JSON response of the secured visitor authentication mutation into nested
 * AuthenticateSecuredVisitorMutation objects, and converts those objects back to JSON. Reading
 * starts at Data, which passes the visitorAuthenticateFromCredentials object to its adapter. That
 * adapter passes visitorSessionToken on to VisitorSessionToken, which reads the accessToken
 * string. The adapters are stateless objects, and each fromJson keeps its partial result only in
 * local variables. The outer field may be null, but a missing token or access token makes reading
 * fail.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.AuthenticateSecuredVisitorMutation

object AuthenticateSecuredVisitorMutation_ResponseAdapter {

  object Data : Adapter<AuthenticateSecuredVisitorMutation.Data> {
    /**
     * A name's position in this list is the index that selectName returns, and the when branches
     * below match on that index, so reordering the list means renumbering the branches.
     */
    private val RESPONSE_NAMES: List<String> = listOf("visitorAuthenticateFromCredentials")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AuthenticateSecuredVisitorMutation.Data {
      var _visitorAuthenticateFromCredentials: AuthenticateSecuredVisitorMutation.VisitorAuthenticateFromCredentials? = null
      // The loop ends on any result other than 0. If the field appears twice, the later value
      // overwrites the earlier one.
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // obj() opens and closes the nested JSON object around the inner adapter, which reads
          // field names directly. nullable() turns a JSON null into a Kotlin null before it
          // reaches the inner adapter.
          0 -> _visitorAuthenticateFromCredentials = VisitorAuthenticateFromCredentials.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AuthenticateSecuredVisitorMutation.Data(
        visitorAuthenticateFromCredentials = _visitorAuthenticateFromCredentials
      )
    }

    /**
     * Only the field name and its value are written here; the caller opens and closes the
     * enclosing object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AuthenticateSecuredVisitorMutation.Data) {
      writer.name("visitorAuthenticateFromCredentials")
      VisitorAuthenticateFromCredentials.obj().nullable().toJson(writer, customScalarAdapters, value.visitorAuthenticateFromCredentials)
    }
  }

  object VisitorAuthenticateFromCredentials : Adapter<AuthenticateSecuredVisitorMutation.VisitorAuthenticateFromCredentials> {
    private val RESPONSE_NAMES: List<String> = listOf("visitorSessionToken")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AuthenticateSecuredVisitorMutation.VisitorAuthenticateFromCredentials {
      var _visitorSessionToken: AuthenticateSecuredVisitorMutation.VisitorSessionToken? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> _visitorSessionToken = VisitorSessionToken.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If visitorSessionToken never arrived, the !! throws, so this object is never built without
      // a token.
      return AuthenticateSecuredVisitorMutation.VisitorAuthenticateFromCredentials(
        visitorSessionToken = _visitorSessionToken!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AuthenticateSecuredVisitorMutation.VisitorAuthenticateFromCredentials) {
      writer.name("visitorSessionToken")
      VisitorSessionToken.obj().toJson(writer, customScalarAdapters, value.visitorSessionToken)
    }
  }

  object VisitorSessionToken : Adapter<AuthenticateSecuredVisitorMutation.VisitorSessionToken> {
    private val RESPONSE_NAMES: List<String> = listOf("accessToken")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AuthenticateSecuredVisitorMutation.VisitorSessionToken {
      var _accessToken: String? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // Example: {"accessToken":"t1"} gives VisitorSessionToken(accessToken = "t1"), while {}
          // leaves _accessToken null and the !! below throws.
          0 -> _accessToken = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AuthenticateSecuredVisitorMutation.VisitorSessionToken(
        accessToken = _accessToken!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AuthenticateSecuredVisitorMutation.VisitorSessionToken) {
      writer.name("accessToken")
      StringAdapter.toJson(writer, customScalarAdapters, value.accessToken)
    }
  }
}
