/*
 * Converts the response of the anonymous visitor authentication mutation to and from JSON through
 * three nested adapters. `Data` reads `visitorAuthenticateAnonymously`, that object reads
 * `visitorSessionToken`, and that object reads the `accessToken` string. Each `fromJson` loops on
 * `selectName` against a one-entry name list and stops as soon as the result is not 0. The outer
 * field may be null, but the two inner fields are forced non-null, so a response missing either
 * one throws. Each `toJson` writes the same single name and value back, and the caller opens and
 * closes the JSON object.
 */
package com.quavitro.conversation.sdk.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.quavitro.conversation.sdk.AuthenticateAnonymousVisitorMutation

/**
 * @see [com.quavitro.conversation.sdk.AuthenticateAnonymousVisitorMutation.Data]
 */
object AuthenticateAnonymousVisitorMutation_ResponseAdapter {
  /**
   * @see [com.quavitro.conversation.sdk.AuthenticateAnonymousVisitorMutation.Data]
   */
  object Data : Adapter<AuthenticateAnonymousVisitorMutation.Data> {
    /**
     * Index 0 in this list is the only case the read loop handles, so the list order must match
     * the `when` branches.
     */
    private val RESPONSE_NAMES: List<String> = listOf("visitorAuthenticateAnonymously")

    override fun fromJson(reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters): AuthenticateAnonymousVisitorMutation.Data {
      var _visitorAuthenticateAnonymously: AuthenticateAnonymousVisitorMutation.VisitorAuthenticateAnonymously?
              = null

      // Each match reads one value and continues; any other result ends the loop, leaving the
      // variable as it stood.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // `nullable()` lets a JSON null in this field come through as a null
          // `visitorAuthenticateAnonymously` instead of failing.
          0 -> _visitorAuthenticateAnonymously =
              VisitorAuthenticateAnonymously.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // If the field never appeared, `Data` is built with null rather than failing.
      return AuthenticateAnonymousVisitorMutation.Data(
        _visitorAuthenticateAnonymously
      )
    }

    /**
     * Writes a null `visitorAuthenticateAnonymously` through the same nullable wrapper, keeping it
     * symmetric with `fromJson`.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: AuthenticateAnonymousVisitorMutation.Data
    ) {
      writer.name("visitorAuthenticateAnonymously")
      VisitorAuthenticateAnonymously.obj().nullable().toJson(writer,
          customScalarAdapters, value.visitorAuthenticateAnonymously)
    }
  }

  /**
   * @see [com.quavitro.conversation.sdk.AuthenticateAnonymousVisitorMutation.VisitorAuthenticateAnonymously]
   */
  object VisitorAuthenticateAnonymously :
      Adapter<AuthenticateAnonymousVisitorMutation.VisitorAuthenticateAnonymously> {
    private val RESPONSE_NAMES: List<String> = listOf("visitorSessionToken")

    override fun
        fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        AuthenticateAnonymousVisitorMutation.VisitorAuthenticateAnonymously {
      var _visitorSessionToken: AuthenticateAnonymousVisitorMutation.VisitorSessionToken? = null

      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // No `nullable()` wrapper is used here, because the token object is required.
          0 -> _visitorSessionToken =
              VisitorSessionToken.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // `!!` throws `NullPointerException` when the response lacked `visitorSessionToken`.
      return AuthenticateAnonymousVisitorMutation.VisitorAuthenticateAnonymously(
         _visitorSessionToken!!
      )
    }

    override fun    toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
        `value`: AuthenticateAnonymousVisitorMutation.VisitorAuthenticateAnonymously) {
      writer.name("visitorSessionToken")
      VisitorSessionToken.obj().toJson(writer,
          customScalarAdapters, value.visitorSessionToken)
    }
  }

  /**
   * @see [com.quavitro.conversation.sdk.AuthenticateAnonymousVisitorMutation.VisitorSessionToken]
   */
  object VisitorSessionToken :
      Adapter<AuthenticateAnonymousVisitorMutation.VisitorSessionToken> {
    private val RESPONSE_NAMES: List<String> = listOf("accessToken")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        AuthenticateAnonymousVisitorMutation.VisitorSessionToken {
      var _accessToken: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _accessToken = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // `!!` throws `NullPointerException` when `accessToken` was missing, so a built token always
      // holds a string.
      return AuthenticateAnonymousVisitorMutation.VisitorSessionToken(
        _accessToken!!
      )
    }

    override fun toJson(writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: AuthenticateAnonymousVisitorMutation.VisitorSessionToken) {
      writer.name("accessToken")
      StringAdapter.toJson(writer, customScalarAdapters, value.accessToken)
    }
  }
}
