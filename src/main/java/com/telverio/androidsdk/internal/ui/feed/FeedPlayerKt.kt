/*
 * Enter and exit animation durations, both 150, as Long constants.
 */
package com.telverio.androidsdk.internal.ui.feed

const val EXIT_ANIMATION_DURATION = 150L
const val ENTER_ANIMATION_DURATION = 150L
