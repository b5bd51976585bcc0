/*
 * Holds a mutable feed alias, a maxStories value defaulting to -1, and custom parameters.
 */
package com.telverio.androidsdk

data class JOINStoriesInit constructor(var alias: String,
                                       var maxStories: Int = -1,
                                       var customParameters: Map<String, String> = emptyMap())
