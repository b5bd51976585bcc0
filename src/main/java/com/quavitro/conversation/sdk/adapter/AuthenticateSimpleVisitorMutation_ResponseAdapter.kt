/*
 * Maps the JSON response of the simple visitor authentication mutation to
 * AuthenticateSimpleVisitorMutation objects and back. Data hands the
 * visitorAuthenticateFromCustomerUserId object to its adapter, which hands visitorSessionToken to
 * VisitorSessionToken, which holds the accessToken string. Writing follows the same chain,
 * emitting each field name and then delegating its value. No state is kept between calls. The
 * outer field may be null, while the token levels below it are required.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.AuthenticateSimpleVisitorMutation

object AuthenticateSimpleVisitorMutation_ResponseAdapter {

  object Data : Adapter<AuthenticateSimpleVisitorMutation.Data> {
    /**
     * The when branches use the index that selectName returns for this list, so branch 0 must stay
     * paired with the only name listed.
     */
    private val RESPONSE_NAMES: List<String> = listOf("visitorAuthenticateFromCustomerUserId")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AuthenticateSimpleVisitorMutation.Data {
      var _visitorAuthenticateFromCustomerUserId: AuthenticateSimpleVisitorMutation.VisitorAuthenticateFromCustomerUserId? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // If this field is JSON null, nullable() yields a null result without calling the inner
          // adapter. A non-null object is opened and closed by obj().
          0 -> _visitorAuthenticateFromCustomerUserId = VisitorAuthenticateFromCustomerUserId.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AuthenticateSimpleVisitorMutation.Data(
        visitorAuthenticateFromCustomerUserId = _visitorAuthenticateFromCustomerUserId
      )
    }

    /**
     * The enclosing object is written by the caller; this method adds only one name and its value.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AuthenticateSimpleVisitorMutation.Data) {
      writer.name("visitorAuthenticateFromCustomerUserId")
      VisitorAuthenticateFromCustomerUserId.obj().nullable().toJson(writer, customScalarAdapters, value.visitorAuthenticateFromCustomerUserId)
    }
  }

  object VisitorAuthenticateFromCustomerUserId : Adapter<AuthenticateSimpleVisitorMutation.VisitorAuthenticateFromCustomerUserId> {
    private val RESPONSE_NAMES: List<String> = listOf("visitorSessionToken")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AuthenticateSimpleVisitorMutation.VisitorAuthenticateFromCustomerUserId {
      var _visitorSessionToken: AuthenticateSimpleVisitorMutation.VisitorSessionToken? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // A repeated visitorSessionToken key overwrites the earlier value, because each match
          // assigns the variable again.
          0 -> _visitorSessionToken = VisitorSessionToken.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If the response has no visitorSessionToken, the !! throws NullPointerException instead of
      // returning an object with a missing token.
      return AuthenticateSimpleVisitorMutation.VisitorAuthenticateFromCustomerUserId(
        visitorSessionToken = _visitorSessionToken!!
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AuthenticateSimpleVisitorMutation.VisitorAuthenticateFromCustomerUserId) {
      writer.name("visitorSessionToken")
      VisitorSessionToken.obj().toJson(writer, customScalarAdapters, value.visitorSessionToken)
    }
  }

  object VisitorSessionToken : Adapter<AuthenticateSimpleVisitorMutation.VisitorSessionToken> {
    private val RESPONSE_NAMES: List<String> = listOf("accessToken")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AuthenticateSimpleVisitorMutation.VisitorSessionToken {
      var _accessToken: String? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // Example: {"accessToken":"t1"} gives VisitorSessionToken(accessToken = "t1"). A JSON
          // null here fails inside StringAdapter, because the adapter is not wrapped in
          // nullable().
          0 -> _accessToken = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AuthenticateSimpleVisitorMutation.VisitorSessionToken(
        accessToken = _accessToken!!
      )
    }

    /**
     * Writes the access token without a null check, because the type keeps it non-null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AuthenticateSimpleVisitorMutation.VisitorSessionToken) {
      writer.name("accessToken")
      StringAdapter.toJson(writer, customScalarAdapters, value.accessToken)
    }
  }
}
