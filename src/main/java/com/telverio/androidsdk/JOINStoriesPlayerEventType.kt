/*
 * Closed set of player event kinds; being sealed, a when over it can be exhaustive.
 */
package com.telverio.androidsdk

sealed interface JOINStoriesPlayerEventType {
    data object StoryPageVisible : JOINStoriesPlayerEventType
    data object StoryLastPageVisible : JOINStoriesPlayerEventType
    data object StoryClickOnCallToAction : JOINStoriesPlayerEventType
    data object StoryError : JOINStoriesPlayerEventType
}
