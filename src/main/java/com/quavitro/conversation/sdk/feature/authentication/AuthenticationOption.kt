package com.quavitro.conversation.sdk.feature.authentication

import com.quavitro.conversation.sdk.QuaviTroSDK
import com.quavitro.conversation.sdk.feature.preference.PreferenceItem
import com.quavitro.conversation.sdk.feature.preference.PreferencesAccessor

/**
 * This class is used to define an authentication method.
 */
public sealed class AuthenticationOption private constructor(internal val optionType: Int) {
  /**
   * No authentication needed.
   */
  public object Anonymous : AuthenticationOption(0)

  /**
   * The visitor will be connected to his conversation by an ID of your choice.
   * Be careful: anyone knowing someone else ID could be able to pretend to be him.
   */
  public class Simple(val userId: String) : AuthenticationOption(1)

  /**
   * The visitor will be connected to his conversation by a ID
   * encapsulated in a JWE token, e.g. only your server and the conversation server will be able
   * to read it.
   */
  public class Secured(val jweProvider: JWEProvider) : AuthenticationOption(2)

  /**
   * Interface to retrieve a JWE from an external provider, e.g. your server
   */
  public interface JWEProvider {
    public fun onJWERequested(callback: JWECallback)
  }

  /**
   * Callback when a JWE is retrieved from an external provider
   */
  public interface JWECallback {
    public fun onJWERetrieved(jwe: String)
    public fun onJWEFailure(e: Exception)
  }

  internal companion object {
    fun restoreFromPreferences(): AuthenticationOption? {
      // -1 marks that no option was ever saved, which restores as null.
      return when (PreferencesAccessor.getItem(PreferenceItem.AUTH_OPTION_TYPE, -1)) {
        0 -> Anonymous
        // Falls back to an empty user ID if no value was stored.
        1 -> Simple(PreferencesAccessor.getItem(PreferenceItem.AUTH_OPTION_VALUE, "") as String)
        2 -> {
          // The provider itself is not written to preferences, so Secured can be restored only
          // while QuaviTroSDK.jweProvider is set; otherwise this gives null.
          QuaviTroSDK.jweProvider?.let { Secured(it) }
        }
        else -> null
      }
    }
  }

  internal fun saveToPref() {
    if (this is Secured) {
      // Keeps the provider where restoreFromPreferences looks for it.
      QuaviTroSDK.jweProvider = jweProvider
    }
    // These type codes must stay in step with the branches in restoreFromPreferences.
    PreferencesAccessor.setItem(PreferenceItem.AUTH_OPTION_TYPE, optionType)
    // Options other than Simple store an empty value.
    PreferencesAccessor.setItem(PreferenceItem.AUTH_OPTION_VALUE, if (this is Simple) this.userId else "")
  }

  internal fun trackingApiValue(): String {
    // Exhaustive over the sealed class, so adding an option forces a new branch here.
    return when (this) {
      is Anonymous -> "ANONYMOUS"
      is Simple -> "SIMPLE_AUTHENTICATION"
      is Secured -> "SECURED_AUTHENTICATION"
    }
  }
}
