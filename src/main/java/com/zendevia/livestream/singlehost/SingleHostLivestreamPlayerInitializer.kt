/*
 * Exposes the single-host livestream player's dependency module to callers through the
 * LivestreamPlayerInitializer contract.
 */
package com.zendevia.livestream.singlehost

import com.zendevia.di.module.DiModule
import com.zendevia.livestream.LivestreamPlayerInitializer
import com.zendevia.livestream.singlehost.internal.SinglehostModules

class SingleHostLivestreamPlayerInitializer: LivestreamPlayerInitializer {
    override val livestreamPlayerModule: DiModule
        get() = SinglehostModules.module
}
