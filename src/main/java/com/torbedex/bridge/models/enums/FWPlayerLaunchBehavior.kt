package com.torbedex.bridge.models.enums

/**
 * How the player starts: with the SDK's default, or muted on its first launch
 */
public enum class FWPlayerLaunchBehavior(public val `rawValue`: String) {
  Default("default"),
  MuteOnFirstLaunch("muteOnFirstLaunch"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWPlayerLaunchBehavior? = if(rawValue == null) null else {
      values().first { it.rawValue == rawValue }
    }

    public fun serialize(model: FWPlayerLaunchBehavior?): String? = model?.rawValue
  }
}
