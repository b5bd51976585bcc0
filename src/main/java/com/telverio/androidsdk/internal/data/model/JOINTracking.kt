/*
 * Fixed event name strings for story and widget tracking, kept as compile-time constants so every
 * sender uses one spelling.
 */
package com.telverio.androidsdk.internal.data.model

object JOINTracking {

    const val EVENT_STORY_PAGE_VISIBLE = "storyPageVisible"
    const val EVENT_STORY_CLICK_ON_CALL_TO_ACTION = "storyClickOnCallToAction"
    const val EVENT_STORY_ERROR = "storyError"
    const val EVENT_WIDGET_MOUNTED = "widgetMounted"
    const val EVENT_COMPONENT_VISIBLE_50 = "componentVisible50"
    const val EVENT_COMPONENT_VISIBLE_75 = "componentVisible75"
    const val EVENT_STORY_LAST_PAGE_VISIBLE = "storyLastPageVisible"
    /**
     * First and additional clicks on a widget use separate event names.
     */
    const val EVENT_FIRST_CLICK_ON_WIDGET = "firstClickOnWidget"
    const val EVENT_ADDITIONAL_CLICK_ON_WIDGET = "additionalClickOnWidget"
    const val EVENT_STORIES_FETCHED = "storiesFetched"
}
