/*
 * Holds an optional button info entry for each of six player buttons, each defaulting to null when
 * omitted.
 */
package com.torbedex.bridge.models

data class FWPlayerButtonConfigurationModel(
    val videoDetailButton: FWButtonInfoModel? = null,
    val closeButton: FWButtonInfoModel? = null,
    val muteButton: FWButtonInfoModel? = null,
    val unmuteButton: FWButtonInfoModel? = null,
    val playButton: FWButtonInfoModel? = null,
    val pauseButton: FWButtonInfoModel? = null,
)
