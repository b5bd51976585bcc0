/*
 * Supplies the multi-host DI module as the livestream player module, so playback is built from its
 * bindings.
 */
package com.zendevia.livestream.multihost

import com.zendevia.di.module.DiModule
import com.zendevia.livestream.LivestreamPlayerInitializer
import com.zendevia.livestream.multihost.internal.multihostModule

class MultiHostLivestreamPlayerInitializer : LivestreamPlayerInitializer {
    override val livestreamPlayerModule: DiModule
        get() = multihostModule
}
