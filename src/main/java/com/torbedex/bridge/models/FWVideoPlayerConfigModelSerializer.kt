/*
 * Builds the JSON object for an FWVideoPlayerConfigModel, the inverse of
 * FWVideoPlayerConfigModelDeserializer, using the same key strings. Each field is put under its
 * key. Enum fields go through each enum's serialize, and the CTA style and both CTA delays go
 * through the private helpers. The nested button, logo and countdown-timer models go through their
 * own serializers.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWCtaDelayType
import com.torbedex.bridge.models.enums.FWPlayerStyle
import com.torbedex.bridge.models.enums.FWVideoCompleteAction
import com.torbedex.bridge.models.enums.FWVideoPlayerCTAWidth
import org.json.JSONObject

object FWVideoPlayerConfigModelSerializer {

    /**
     * These must match the deserializer's keys exactly, including the upper-case URL in
     * shareBaseURL.
     */
    private const val PLAYER_STYLE_KEY = "playerStyle"
    private const val VIDEO_COMPLETE_ACTION_KEY = "videoCompleteAction"
    private const val SHOW_SHARE_BUTTON_KEY = "showShareButton"
    private const val CTA_BUTTON_STYLE_KEY = "ctaButtonStyle"
    private const val SHOW_MUTE_BUTTON_KEY = "showMuteButton"
    private const val SHOW_PLAYBACK_BUTTON_KEY = "showPlaybackButton"
    private const val SHOW_BRANDING_KEY = "showBranding"
    private const val CTA_DELAY_KEY = "ctaDelay"
    private const val CTA_HIGHLIGHT_DELAY_KEY = "ctaHighlightDelay"
    private const val SHARE_BASE_URL_KEY = "shareBaseURL"
    private const val CTA_WIDTH_KEY = "ctaWidth"
    private const val ENABLE_PIP_KEY = "enablePictureInPicture"
    private const val SHOW_VIDEO_DETAIL_TITLE_KEY = "showVideoDetailTitle"
    private const val BUTTON_CONFIGURATION_KEY = "buttonConfiguration"
    private const val VIDEO_PLAYER_LOGO_CONFIGURATION_KEY = "videoPlayerLogoConfiguration"
    private const val COUNT_DOWN_TIMER_CONFIGURATION_KEY = "countdownTimerConfiguration"

    private const val BACKGROUND_COLOR_KEY = "backgroundColor"
    private const val FONT_SIZE_KEY = "fontSize"
    private const val TEXT_COLOR_KEY = "textColor"

    private const val TYPE_KEY = "type"
    private const val VALUE_KEY = "value"

    /**
     * org.json's put removes the key when given null. So every null field, and every nested
     * serializer that returns null, leaves its key out instead of writing JSON null, and the
     * deserializer reads such absent keys back as null.
     */
    fun serialize(model: FWVideoPlayerConfigModel?): JSONObject? {
        if (model == null)
            return null

        val json = JSONObject()

        json.put(PLAYER_STYLE_KEY, FWPlayerStyle.serialize(model.playerStyle))
        json.put(VIDEO_COMPLETE_ACTION_KEY, FWVideoCompleteAction.serialize(model.videoCompleteAction))
        // A Boolean? argument resolves to the put(String, Object) overload, since the primitive
        // boolean overload can't take null.
        json.put(SHOW_SHARE_BUTTON_KEY, model.showShareButton)
        json.put(CTA_BUTTON_STYLE_KEY, serializeCtaButtonStyle(model.ctaButtonStyle))
        json.put(SHOW_MUTE_BUTTON_KEY, model.showMuteButton)
        json.put(SHOW_PLAYBACK_BUTTON_KEY, model.showPlaybackButton)
        json.put(SHOW_BRANDING_KEY, model.showBranding)
        // Both delays share one helper and one key layout, matching the single delay helper in the
        // deserializer.
        json.put(CTA_DELAY_KEY, serializeCtaDelay(model.ctaDelay))
        json.put(CTA_HIGHLIGHT_DELAY_KEY, serializeCtaDelay(model.ctaHighlightDelay))
        json.put(SHARE_BASE_URL_KEY, model.shareBaseUrl)
        json.put(CTA_WIDTH_KEY, FWVideoPlayerCTAWidth.serialize(model.ctaWidth))
        json.put(ENABLE_PIP_KEY, model.enablePictureInPicture)
        json.put(SHOW_VIDEO_DETAIL_TITLE_KEY, model.showVideoDetailTitle)
        json.put(BUTTON_CONFIGURATION_KEY, FWPlayerButtonConfigurationSerializer.serialize(model.buttonConfiguration))
        json.put(VIDEO_PLAYER_LOGO_CONFIGURATION_KEY, FWVideoPlayerLogoConfigurationModelSerializer.serialize(model.videoPlayerLogoConfiguration))
        json.put(COUNT_DOWN_TIMER_CONFIGURATION_KEY, FWCountdownTimerConfigurationModelSerializer.serialize(model.countdownTimerConfiguration))
        return json
    }

    /**
     * Returns null only for a null model; fields that are null are left out of the object.
     */
    private fun serializeCtaButtonStyle(model: FWVideoPlayerConfigModel.FWCtaButtonStyleModel?): JSONObject? {
        if (model == null)
            return null

        val json = JSONObject()

        json.put(BACKGROUND_COLOR_KEY, model.backgroundColor)
        json.put(FONT_SIZE_KEY, model.fontSize)
        json.put(TEXT_COLOR_KEY, model.textColor)

        return json
    }

    /**
     * The deserializer always supplies a non-null delay model, so a read followed by a write emits
     * a ctaDelay object, possibly {}, even where the input had none.
     */
    private fun serializeCtaDelay(model: FWVideoPlayerConfigModel.FWCtaDelayModel?): JSONObject? {
        if (model == null)
            return null

        val json = JSONObject()

        json.put(TYPE_KEY, FWCtaDelayType.serialize(model.type))
        json.put(VALUE_KEY, model.value)

        return json
    }

}
