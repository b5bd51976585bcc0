package com.zendevia.datatracking.internal.config.local

import com.zendevia.core.vastparser.vast.VastModel
import java.util.concurrent.ConcurrentHashMap

/** The tracking configurations fetched, by video id. */
internal class ConfigCache {
    val models: MutableMap<String, VastModel> = ConcurrentHashMap()
}
