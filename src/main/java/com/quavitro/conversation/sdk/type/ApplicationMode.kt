package com.quavitro.conversation.sdk.type

import com.apollographql.apollo3.api.EnumType

/**
 * <h5>Available values :</h5>
 * <ul>
 * <li>DEV : The application is running in development mode</li>
 * <li>PROD : The application is running in production mode</li>
 * </ul>
 *
 */
enum class ApplicationMode(val rawValue: String) {
  /**
   * The application is running in development mode
   */
  DEV("DEV"),

  /**
   * The application is running in production mode
   */
  PROD("PROD"),

  /**
   * Catch-all for mode strings the schema does not define. It is not in the schema value list
   * below.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    init {
      // The schema enum type is built but not kept
      EnumType(
        name = "ApplicationMode",
        values = listOf("DEV", "PROD")
      )
    }
  }
}
