/*
 * Starts the application under Robolectric through a JsHost and checks that the host exposes the
 * expected native modules and view managers, by name and in order.
 */
package com.alleren

import com.alleren.host.JsHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    @Test
    fun startsAndItsHostHandsOutThePackagesModulesAndViewManagers() {
        val host = JsHost()
        assertTrue(host.application is MainApplication)
        // assertEquals on lists also compares order, so a reordered package list fails even if it
        // has the same names.
        assertEquals(listOf("SFMCModule", "RenlevexModule", "JoinStoriesModule", "FWReactNativeSDKModule", "QuaviTroModule"), host.modules.map { it.name })
        assertEquals(
            listOf("RenlevexVisiomapView", "RenlevexView", "RenlevexPlaceView", "RCTJOINStoriesBubbleView", "RCTJOINStoriesCardView", "FWVideoFeed", "FWStoryBlock"),
            host.viewManagers.map { it.name },
        )
    }
}
