package com.torbedex.bridge.utils

import com.torbedex.bridge.models.FWAdBadgeConfigurationModel
import com.torbedex.bridge.models.FWSdkInitResultModel
import com.torbedex.bridge.models.enums.FWSwitchLanguageBehavior

/** The bridge's state shared by the host app, JS and the views: the init's outcome and the settings that apply to every feed. */
object FWGlobalDataUtil {
    /** The outcome of the last init, null until one completes. */
    @Volatile
    var sdkInitResultModel: FWSdkInitResultModel? = null

    /** Called once an init completes, after [sdkInitResultModel] is set. */
    @Volatile
    var initCompletedListener: (() -> Unit)? = null

    var switchLanguageBehavior = FWSwitchLanguageBehavior.Default

    var adBadgeConfigModel = FWAdBadgeConfigurationModel()

    /** The base of the links that sharing a video makes, null for the SDK's own. */
    var shareBaseUrl: String? = null

    /** Whether JS handles the shopping CTA button's clicks instead of the SDK. */
    var customCTAClickEnabled = false
}
