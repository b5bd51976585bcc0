package com.torbedex.bridge.models.enums

/**
 * Settings for the video feed's source
 */
public enum class FWVideoFeedSource(public val `rawValue`: String) {
  /**
   * Discover feed
   */
  Discover("discover"),
  /**
   * Fetches a channel based on the optional value 
   */
  Channel("channel"),
  /**
   * Fetches a playlist based on the optional value 
   */
  Playlist("playlist"),
  /**
   * Fetches dynamic content based on the optional value 
   */
  DynamicContent("dynamicContent"),
  /**
   * Fetches a group of playlists based on the optional value 
   */
  PlaylistGroup("playlistGroup"),
  /**
   * Fetches a hashtag playlist based on the optional value 
   */
  HashtagPlaylist("hashtagPlaylist"),
  /**
   * Fetches a sku based on the optional value 
   */
  Sku("sku"),
  /**
   * Fetches a share url based on the optional value 
   */
  ShareUrl("shareUrl"),
  /**
   * Fetches single content based on the optional value 
   */
  SingleContent("singleContent"),
  ;

  public companion object {
    public fun deserialize(`rawValue`: String?): FWVideoFeedSource? = if(rawValue == null) null else {
      // Lookup compares the whole raw string, so "dynamiccontent" fails and first() throws
      // NoSuchElementException rather than returning null.
      values().first { it.rawValue == rawValue }
    }

    /**
     * Null passes through as null, so serialize and deserialize round-trip every entry as well as
     * absence.
     */
    public fun serialize(model: FWVideoFeedSource?): String? = model?.rawValue
  }
}
