package com.torbedex.bridge.models.enums

/**
 * What a language change does to the current activity: nothing, or restart it in the new language
 */
public enum class FWSwitchLanguageBehavior(public val `rawValue`: String) {
  Default("default"),
  RestartingActivity("restartingActivity"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWSwitchLanguageBehavior? = if(rawValue == null) null else {
      values().firstOrNull { it.rawValue == rawValue }
    }

    public fun serialize(model: FWSwitchLanguageBehavior?): String? = model?.rawValue
  }
}
