/*
 * Builds an EnvironmentConfig from a JSON settings string. The multi-stream section is read by
 * hand with org.json. The commerce and event tracking sections are turned back into strings and
 * handed to Gson. A missing required key makes an org.json getter throw JSONException, and that
 * exception escapes parse.
 */
package com.zendevia.environmentsettings.internal

import com.zendevia.environmentsettings.CommerceTrackingConfig
import com.zendevia.environmentsettings.EnvironmentConfig
import com.zendevia.environmentsettings.EventTrackingConfig
import com.zendevia.environmentsettings.MultiStreamConfig
import com.zendevia.environmentsettings.MultiStreamConfigLayout
import com.google.gson.Gson
import com.zendevia.utility.json.iterator

import java.util.LinkedHashMap

import org.json.JSONObject

class EnvironmentConfigParser(
    private val gson: Gson
) {

    fun parse(jsonString: String): EnvironmentConfig {
        val jsonObject = JSONObject(jsonString)
        val multiStreamConfig = jsonObject.getJSONObject("multi_stream_config")
        val agoraAppId = multiStreamConfig.getString("agora_app_id")
        // "layout" is an array of arrays, and each inner array is one arrangement of rectangles.
        val layoutJsonArray = requireNotNull(multiStreamConfig.getJSONArray("layout"))
        val streamsAndLayouts = LinkedHashMap<Int, List<MultiStreamConfigLayout>>()
        for (index in 0 until layoutJsonArray.length()) {
            val array = layoutJsonArray.getJSONArray(index)
            val layouts = ArrayList<MultiStreamConfigLayout>()
            // Each element is read for four required numeric keys, so any element missing one of
            // them fails the whole parse.
            for (layout in array) {
                layouts.add(
                    MultiStreamConfigLayout(
                        height = layout.getDouble("height"),
                        width = layout.getDouble("width"),
                        xAxis = layout.getDouble("x_axis"),
                        yAxis = layout.getDouble("y_axis"),
                    )
                )
            }
            // Arrangements are keyed by their rectangle count, so a later inner array with the
            // same count replaces an earlier one in place. For example, [[a],[b,c],[d]] gives
            // {1:[d], 2:[b,c]}, and LinkedHashMap keeps key 1 first.
            streamsAndLayouts[layouts.size] = layouts
        }
        val multiStream = MultiStreamConfig(
            agoraAppId = agoraAppId,
            streamsAndLayouts = streamsAndLayouts,
        )

        val rawCommerceTrackingConfig = jsonObject.getJSONObject("commerce_tracking_config")
        val stringCommerceTrackingConfig = rawCommerceTrackingConfig.toString()
        // The default config is used only when Gson yields null. The event tracking config below
        // has no such fallback and is passed on as Gson returns it.
        val commerceTrackingConfig = gson.fromJson(
            stringCommerceTrackingConfig,
            CommerceTrackingConfig::class.java
        )

        // getJSONObject throws if "tracking_config" is absent, so that section is required just
        // like the commerce one.
        val rawTrackingConfig = jsonObject.getJSONObject("tracking_config")
        val stringTrackingConfig = rawTrackingConfig.toString()
        val eventTrackingConfig = gson.fromJson(
            stringTrackingConfig,
            EventTrackingConfig::class.java
        )

        return EnvironmentConfig(
            multiStream = multiStream,
            commerceTracking = commerceTrackingConfig ?: CommerceTrackingDefaults.DEFAULT_CONFIG,
            eventTracking = eventTrackingConfig
        )
    }
}
