package com.zendevia.livestream

import com.zendevia.di.module.DiModule

/** A livestream player engine the host app adds: its bindings join the SDK's graph at init. */
interface LivestreamPlayerInitializer {
    val livestreamPlayerModule: DiModule
}
