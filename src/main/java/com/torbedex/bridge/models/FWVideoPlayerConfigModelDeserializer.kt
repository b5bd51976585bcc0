/*
 * Turns the player-configuration JSON object into an FWVideoPlayerConfigModel, reading each known
 * key only when it is present, so an absent key becomes null rather than a default. Scalars are
 * read straight off the object. Enum-like strings go to each enum's deserialize only when
 * non-blank. The CTA button style and the two CTA delays go through the private helpers here,
 * while the button, logo and countdown-timer objects go to their own deserializers. The key
 * strings must match those in FWVideoPlayerConfigModelSerializer for a model to survive a write
 * and a read.
 */
package com.torbedex.bridge.models

import com.torbedex.bridge.models.enums.FWCtaDelayType
import com.torbedex.bridge.models.enums.FWPlayerStyle
import com.torbedex.bridge.models.enums.FWVideoCompleteAction
import com.torbedex.bridge.models.enums.FWVideoPlayerCTAWidth
import org.json.JSONObject

object FWVideoPlayerConfigModelDeserializer {

    /**
     * Keys of the top-level JSON object; each is duplicated in FWVideoPlayerConfigModelSerializer,
     * so renaming one side alone makes that field read back as null.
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

    /**
     * Keys inside the ctaButtonStyle sub-object.
     */
    private const val BACKGROUND_COLOR_KEY = "backgroundColor"
    private const val FONT_SIZE_KEY = "fontSize"
    private const val TEXT_COLOR_KEY = "textColor"

    /**
     * Keys shared by the ctaDelay and ctaHighlightDelay sub-objects.
     */
    private const val TYPE_KEY = "type"
    private const val VALUE_KEY = "value"

    /**
     * Returns null only for a null input. Any non-null object, even {}, yields a model whose
     * fields are null except ctaButtonStyle, ctaDelay and ctaHighlightDelay, which the helpers
     * fill with default-constructed models.
     */
    fun deserialize(responseJson: JSONObject?): FWVideoPlayerConfigModel? {

        if (responseJson == null)
            return null

        // has() is also true for a key mapped to JSON null, so such a key still reaches optString;
        // the blank check in the return then decides whether the enum is parsed.
        val playerStyle = if (responseJson.has(PLAYER_STYLE_KEY)) {
            responseJson.optString(PLAYER_STYLE_KEY)
        } else {
            null
        }

        val videoCompleteAction = if (responseJson.has(VIDEO_COMPLETE_ACTION_KEY)) {
            responseJson.optString(VIDEO_COMPLETE_ACTION_KEY)
        } else {
            null
        }

        // optBoolean gives false when a present value can't be read as a boolean, so a malformed
        // flag becomes false, not null.
        val showShareButton = if (responseJson.has(SHOW_SHARE_BUTTON_KEY)) {
            responseJson.optBoolean(SHOW_SHARE_BUTTON_KEY)
        } else {
            null
        }

        // optJSONObject yields null for a value that is not an object, and the helper treats that
        // like a missing key.
        val ctaButtonStyle = deserializeCtaButtonStyle(
            ctaButtonStyleJson = if (responseJson.has(CTA_BUTTON_STYLE_KEY)) {
                responseJson.optJSONObject(CTA_BUTTON_STYLE_KEY)
            } else {
                null
            }
        )

        val showMuteButton = if (responseJson.has(SHOW_MUTE_BUTTON_KEY)) {
            responseJson.optBoolean(SHOW_MUTE_BUTTON_KEY)
        } else {
            null
        }

        val showPlaybackButton = if (responseJson.has(SHOW_PLAYBACK_BUTTON_KEY)) {
            responseJson.optBoolean(SHOW_PLAYBACK_BUTTON_KEY)
        } else {
            null
        }

        val showBranding = if (responseJson.has(SHOW_BRANDING_KEY)) {
            responseJson.optBoolean(SHOW_BRANDING_KEY)
        } else {
            null
        }

        val ctaDelay = deserializeCtaDelay(
            ctaDelayJson = if (responseJson.has(CTA_DELAY_KEY)) {
                responseJson.optJSONObject(CTA_DELAY_KEY)
            } else {
                null
            }
        )

        // Same helper and same sub-object shape as ctaDelay, read from a separate key.
        val ctaHighlightDelay = deserializeCtaDelay(
            ctaDelayJson = if (responseJson.has(CTA_HIGHLIGHT_DELAY_KEY)) {
                responseJson.optJSONObject(CTA_HIGHLIGHT_DELAY_KEY)
            } else {
                null
            }
        )

        val shareBaseUrl = if (responseJson.has(SHARE_BASE_URL_KEY)) {
            responseJson.optString(SHARE_BASE_URL_KEY)
        } else {
            null
        }

        val ctaWidth = if (responseJson.has(CTA_WIDTH_KEY)) {
            responseJson.optString(CTA_WIDTH_KEY)
        } else {
            null
        }

        val enablePictureInPicture = if (responseJson.has(ENABLE_PIP_KEY)) {
            responseJson.optBoolean(ENABLE_PIP_KEY)
        } else {
            null
        }

        val showVideoDetailTitle = if (responseJson.has(SHOW_VIDEO_DETAIL_TITLE_KEY)) {
            responseJson.optBoolean(SHOW_VIDEO_DETAIL_TITLE_KEY)
        } else {
            null
        }

        // The nested objects are kept as raw JSONObjects here and handed to their own
        // deserializers in the return.
        val buttonConfiguration = if (responseJson.has(BUTTON_CONFIGURATION_KEY)) {
            responseJson.optJSONObject(BUTTON_CONFIGURATION_KEY)
        } else {
            null
        }

        val videoPlayerLogoConfiguration = if (responseJson.has(VIDEO_PLAYER_LOGO_CONFIGURATION_KEY)) {
            responseJson.optJSONObject(VIDEO_PLAYER_LOGO_CONFIGURATION_KEY)
        } else {
            null
        }

        val countDownTimerConfiguration = if (responseJson.has(COUNT_DOWN_TIMER_CONFIGURATION_KEY)) {
            responseJson.optJSONObject(COUNT_DOWN_TIMER_CONFIGURATION_KEY)
        } else {
            null
        }

        // Blank or missing enum strings become null before they reach each enum's deserialize, so
        // "playerStyle": "  " gives playerStyle = null. ctaHighlightDelay is passed without a
        // name, which Kotlin accepts among named arguments only while it sits in its own parameter
        // position.
        return FWVideoPlayerConfigModel(
            playerStyle = if (playerStyle.isNullOrBlank()) null else FWPlayerStyle.deserialize(playerStyle),
            videoCompleteAction = if (videoCompleteAction.isNullOrBlank()) null else FWVideoCompleteAction.deserialize(videoCompleteAction),
            showShareButton = showShareButton,
            ctaButtonStyle = ctaButtonStyle,
            showMuteButton = showMuteButton,
            showPlaybackButton = showPlaybackButton,
            showBranding = showBranding,
            ctaDelay = ctaDelay,
            ctaHighlightDelay,
            shareBaseUrl = shareBaseUrl,
            ctaWidth = if (ctaWidth.isNullOrBlank()) null else FWVideoPlayerCTAWidth.deserialize(ctaWidth),
            enablePictureInPicture = enablePictureInPicture,
            showVideoDetailTitle = showVideoDetailTitle,
            buttonConfiguration = FWPlayerButtonConfigurationDeserializer.deserialize(buttonConfiguration),
            videoPlayerLogoConfiguration = FWVideoPlayerLogoConfigurationModelDeserializer.deserialize(videoPlayerLogoConfiguration),
            countdownTimerConfiguration = FWCountdownTimerConfigurationModelDeserializer.deserialize(countDownTimerConfiguration)
        )
    }

    /**
     * Never returns null: a missing or non-object style yields FWCtaButtonStyleModel() with its
     * defaults. Otherwise each of the three fields is null only when its key is absent.
     */
    private fun deserializeCtaButtonStyle(ctaButtonStyleJson: JSONObject?): FWVideoPlayerConfigModel.FWCtaButtonStyleModel {
        if (ctaButtonStyleJson == null) {
            return FWVideoPlayerConfigModel.FWCtaButtonStyleModel()
        }

        val backgroundColor = if (ctaButtonStyleJson.has(BACKGROUND_COLOR_KEY)) {
            ctaButtonStyleJson.optString(BACKGROUND_COLOR_KEY)
        } else {
            null
        }

        // optInt gives 0 for a present value that can't be read as a number, so {"fontSize":
        // "big"} reads as fontSize = 0.
        val fontSize = if (ctaButtonStyleJson.has(FONT_SIZE_KEY)) {
            ctaButtonStyleJson.optInt(FONT_SIZE_KEY)
        } else {
            null
        }

        val textColor = if (ctaButtonStyleJson.has(TEXT_COLOR_KEY)) {
            ctaButtonStyleJson.optString(TEXT_COLOR_KEY)
        } else {
            null
        }

        return FWVideoPlayerConfigModel.FWCtaButtonStyleModel(
            backgroundColor = backgroundColor,
            fontSize = fontSize,
            textColor = textColor
        )
    }

    /**
     * Like deserializeCtaButtonStyle, this returns a default FWCtaDelayModel() instead of null
     * when the sub-object is missing.
     */
    private fun deserializeCtaDelay(ctaDelayJson: JSONObject?): FWVideoPlayerConfigModel.FWCtaDelayModel {
        if (ctaDelayJson == null) {
            return FWVideoPlayerConfigModel.FWCtaDelayModel()
        }

        val type = if (ctaDelayJson.has(TYPE_KEY)) {
            ctaDelayJson.optString(TYPE_KEY)
        } else {
            null
        }

        // Unlike the other fields, this tests isNull, which is true both for a missing key and for
        // JSON null. Any other value goes to optDouble, which yields NaN when it can't be read as
        // a number, as with {"value": "soon"}.
        val value = if (ctaDelayJson.isNull(VALUE_KEY)) {
            null
        } else {
            ctaDelayJson.optDouble(VALUE_KEY)
        }


        // A blank type is kept as null rather than parsed, as with the top-level enum fields.
        return FWVideoPlayerConfigModel.FWCtaDelayModel(
            type = if (type.isNullOrBlank()) null else FWCtaDelayType.deserialize(type),
            value = value
        )
    }
}
