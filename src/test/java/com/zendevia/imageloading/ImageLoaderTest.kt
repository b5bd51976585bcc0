/*
 * Checks the image loader against the local server. A view shows the placeholder at once, then the
 * network bitmap at the size the URL asks for, and that bitmap is also written to the
 * fw_image_cache directory. A second view of the same URL is filled without a second request, and
 * a missing image shows the error drawable after one request. loaded() and until() poll the view's
 * drawable while the host settles.
 */
package com.zendevia.imageloading

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.alleren.host.JsHost
import com.alleren.host.VideoCommerceServer
import com.zendevia.imageloading.firework.FireworkImageLoaderFactory
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {
    private val server = VideoCommerceServer()
    private val host = JsHost()

    @After
    fun down() = server.close()

    @Test
    @Suppress("DEPRECATION")
    fun anImageIsLoadedFromTheNetworkThenFromTheCacheAndAFailedOneShowsTheErrorImage() {
        host.call("FWReactNativeSDKModule", "init", JSONArray().put(JSONObject()))
        val loader = FireworkImageLoaderFactory.createInstance(host.application)
        val config = ImageLoaderConfig.Builder().placeholder(android.R.drawable.ic_menu_gallery).error(android.R.drawable.ic_delete).build()
        val url = server.url + "media/poster-1.jpg?width=40&height=30"

        val first = ImageView(host.activity)
        loader.load(url, first, config)
        assertEquals(android.R.drawable.ic_menu_gallery, shadowOf(first.drawable).createdFromResId)
        // until returns the bitmap, so its size can be checked: 40 by 30, as the URL's width and
        // height ask.
        val bitmap = until { first.loaded() }
        assertEquals(40 to 30, bitmap.width to bitmap.height)
        assertTrue(File(host.application.cacheDir, "fw_image_cache").list().orEmpty().isNotEmpty())

        val second = ImageView(host.activity)
        loader.load(url, second, config)
        until { second.loaded() }
        // One request for two loads shows the second came from the cache.
        assertEquals(1, imageRequests("poster-1.jpg"))

        val missing = ImageView(host.activity)
        loader.load(server.url + "media/none", missing, config)
        // takeIf yields null until the drawable is the error image, so until keeps polling.
        until { shadowOf(missing.drawable).createdFromResId.takeIf { it == android.R.drawable.ic_delete } }
        assertEquals(1, imageRequests("none"))
    }

    /** The bitmap loaded into the view, once it shows no resource image. */
    private fun ImageView.loaded() = (drawable as? BitmapDrawable)?.takeIf { shadowOf(it).createdFromResId == -1 }?.bitmap

    private fun imageRequests(name: String) = synchronized(server) { server.requests.count { it.first.startsWith("GET /media/$name") } }

    private fun <T : Any> until(value: () -> T?): T {
        repeat(250) {
            value()?.let { return it }
            host.settle(20)
        }
        fail("not loaded")
        // fail always throws, but its declared return type isn't Nothing, so error ends the
        // function for the compiler.
        error("")
    }
}
