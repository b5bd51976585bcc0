package com.zendevia.shopping

import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.alleren.host.JsHost
import com.alleren.host.VideoCommerceServer
import com.facebook.react.bridge.ReadableMap
import com.zendevia.ads.adsServiceScopedModule
import com.zendevia.common.ad.AdOption
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Video
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.dataTrackingServiceScopedModule
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.feedServiceScopedModule
import com.zendevia.shopping.internal.shared.ScreenType
import com.zendevia.shopping.view.ShoppingOverlay
import com.zendevia.utility.internal.SingleClickListener
import com.zendevia.viewoptions.LogoConfig
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.lang.reflect.Modifier
import java.time.Duration

/** The shopping of the player, from the program's start: the product list and details, the CTA, the cart, hydration, JS's part. */
@RunWith(RobolectricTestRunner::class)
class ShoppingTest {
    private val server = VideoCommerceServer()
    private val host = JsHost()
    private val shoppingEvents = mutableListOf<ShoppingEvent>()
    private var overlay: ShoppingOverlay? = null

    @After
    fun down() {
        // A single click blocks the others until the main looper enables them again, which a test's end leaves undone.
        SingleClickListener.enabled = true
        // The SDK's image loader keeps its caches, the disk's in the first app's folder, for the JVM; the next app starts anew.
        Class.forName("com.zendevia.imageloader.FwImageLoaderFactory").declaredFields.filter { !Modifier.isFinal(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(null, null) }
        overlay?.destroy()
        server.close()
    }

    @Test
    fun theProductListOpensAndAProductsDetailsOpenFromItAndBack() {
        open()
        assertShown("Shop", "Tote", "Trail jacket", "€45.00", "$120.00")

        // The jacket's details: its colours' images, name and price (its first unit's, red and M), its colour.
        host.click("Trail jacket")
        assertShown("1/2", "Trail jacket", "$120.00", "Color:", "Red")
        assertEquals(2, views("ivProductColor").size)
        // Below: its size, and its description with the images it shows (one from the backend over HTTPS, one inline).
        scrollDetailsToEnd()
        assertShown("Size", "M", "Description")
        val description = { (views("tvSubTitle").last() as TextView).text }
        until { (description() as? Spanned)?.let { it.getSpans(0, it.length, ImageSpan::class.java).size } == 2 }
        val images = (description() as Spanned).let { it.getSpans(0, it.length, ImageSpan::class.java) }.map { it.drawable.bounds }
        assertTrue(description().toString(), description().startsWith("Warm and light."))
        assertTrue(synchronized(server) { server.requests.any { it.first.startsWith("GET /media/jacket-detail.png") } })
        // The remote image is scaled to the text's width (the screen's less 36dp a side), the inline one keeps its size.
        assertEquals(listOf(248 to 124, 32 to 16), images.map { it.width() to it.height() })

        // Blue: its price and original price; size L can't be had in blue.
        (views("rvProductDetails").single() as androidx.recyclerview.widget.RecyclerView).scrollToPosition(0)
        host.settle(300)
        (views("ivProductColor")[1].parent as View).performClick()
        host.settle(800)
        assertShown("$110.00", "$130.00")
        scrollDetailsToEnd()
        assertShown("Blue")
        host.click("Size")
        host.settle(800)
        assertShown("Size", "M", "L")
        assertEquals(listOf(true, false), views("tvTitle").map { it.isEnabled })
        host.click("M")
        host.settle(800)
        assertShown("Trail jacket", "$110.00")

        // Back to the list, and from the list the sheet closes.
        host.click("iv_navigate_back")
        host.settle(800)
        assertShown("Tote", "Trail jacket")
        assertTrue(shoppingEvents.any { it is ShoppingEvent.DismissProductSummary })
        host.click("iv_navigate_back")
        host.settle(800)
        assertEquals(View.GONE, overlay!!.getChildAt(0).visibility)
    }

    @Test
    fun theCtaTellsJsAndItsStatusComesFromJsOrItGivesUpAfterTenSeconds() {
        open()
        host.click("Trail jacket")
        host.settle(800)
        host.click("btn_cta")
        val click = jsEvents("fw:shopping:cta-button-click").single()
        assertEquals(listOf("sku-3", "sku-3-red-m", "v26"), listOf(click.getString("productId"), click.getString("unitId"), click.getMap("video")!!.getString("videoId")))
        assertTrue(ctaLoading())

        host.call(MODULE, "setShoppingCtaResult", JSONArray().put(JSONObject().put("res", "success")))
        host.settle(800)
        assertFalse(ctaLoading())
        assertShown("Add to cart")
        host.click("btn_cta")
        assertTrue(ctaLoading())
        host.call(MODULE, "setShoppingCtaResult", JSONArray().put(JSONObject().put("res", "failure")))
        host.settle(800)
        assertFalse(ctaLoading())

        // No answer: the button loads for ten seconds, then JS is told of the timeout (and of no other).
        host.click("btn_cta")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9))
        host.settle()
        assertTrue(ctaLoading())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        host.settle()
        assertFalse(ctaLoading())
        assertEquals(listOf("Timeout"), jsEvents("fw:shopping:error").map { it.getString("type") })
    }

    @Test
    fun theCartsCountComesFromJsAndTheCartOpensAsACallbackOrInTheSheet() {
        open()
        assertFalse(views("iv_shopping_cart").any())
        host.call(MODULE, "setShoppingCartBehavior", JSONArray().put("callback"))
        host.settle(300)
        assertFalse(views("badge").any())
        host.call(MODULE, "setCartItemCount", JSONArray().put(2))
        host.settle(300)
        assertTrue(views("badge").any())
        host.click("iv_shopping_cart")
        assertEquals("v26", jsEvents("fw:shopping:click-cart-icon").single().getMap("video")!!.getString("videoId"))

        // Embedded: the cart opens in the sheet, unless it is empty (JS is told).
        host.call(MODULE, "setShoppingCartBehavior", JSONArray().put("embedded"))
        host.call(MODULE, "setCartItemCount", JSONArray().put(0))
        host.settle(800)
        host.click("iv_shopping_cart")
        host.settle(300)
        assertEquals(listOf("CartEmptyError"), jsEvents("fw:shopping:error").map { it.getString("type") })
        assertEquals(0, (views("bottom_sheet_pager").single() as ViewPager2).currentItem)
        host.call(MODULE, "setCartItemCount", JSONArray().put(1))
        host.settle(800)
        host.click("iv_shopping_cart")
        host.settle(300)
        assertEquals(ScreenType.CUSTOM_CHECKOUT.ordinal, (views("bottom_sheet_pager").single() as ViewPager2).currentItem)
        assertEquals(1, jsEvents("fw:shopping:click-cart-icon").size)
    }

    @Test
    fun theProductsShownAreAskedOfJsAndUpdatedWithItsAnswer() {
        open()
        overlay!!.requestHydration()
        host.settle(300)
        val asked = jsEvents("fw:shopping:update-product-details").single()
        assertEquals(listOf("sku-2", "sku-3"), asked.getArray("productIds")!!.toArrayList())
        val tote = JSONObject().put("productId", "sku-2").put("name", "Tote bag")
            .put("units", JSONArray().put(JSONObject().put("unitId", "sku-2-42").put("price", JSONObject().put("amount", 39.0).put("currencyCode", "EUR"))))
        host.call(MODULE, "updateVideoProduct", JSONArray().put(JSONArray().put(tote)).put(asked.getInt("callbackId")))
        host.settle(800)
        assertShown("Tote bag", "€39.00", "Trail jacket")
        assertFalse(host.tree().contains("\"Tote\""))
    }

    @Test
    fun aProductWithoutAnIdTappedReachesJsAsAnErrorAndAProductOrItsLinkTappedReachJs() {
        open("v01", "c1")
        host.click("Gift card")
        host.settle(800)
        assertEquals(listOf("NullProductId"), jsEvents("fw:shopping:error").map { it.getString("type") })
        // A product with its id reaches JS as tapped, then its details' link.
        host.click("Runner")
        assertEquals(listOf("sku-1"), jsEvents("fw:shopping:product-click").map { it.getString("productId") })
        host.settle(800)
        views("button").first { it is ImageView }.performClick()
        host.settle(300)
        val link = jsEvents("fw:shopping:custom-link-button-click").single()
        assertEquals(listOf("sku-1", "sku-1-42", server.url + "products/sku-1"), listOf("productId", "unitId", "productWebUrl").map(link::getString))
    }

    /** The SDK started from JS, and the shopping sheet of the player opened at a video (v26: a tote and a jacket). */
    private fun open(videoId: String = "v26", channel: String = "c2"): Video {
        host.call(MODULE, "init", JSONArray().put(JSONObject()))
        until { host.results.any { it.first == "$MODULE.init resolved" } }
        val feedScope = DiScope().apply {
            module {
                singleProvide(FeedResource::class.java, "") { FeedResource.Channel(channel) }
                singleProvide(AdOption::class.java, "") { AdOption.Builder().build() }
                singleProvide(String::class.java, "SHARE_BASE_URL_QUALIFIER") { "https://share.example/" }
                singleProvide(LogoConfig::class.java, "") { LogoConfig.NoLogo }
                singleProvide(String::class.java, "embedInstanceId") { "embed-1" }
                singleProvide(Presentation::class.java, "") { Presentation.STORYBLOCK }
            }
            module(adsServiceScopedModule)
            module(dataTrackingServiceScopedModule)
            module(feedServiceScopedModule)
        }
        val feed = feedScope.provide(createKey<FeedRepository>(), ParametersHolder())!!
        runBlocking { feed.getFeedElements() }
        val video = feed.feedElements.value.first { it.id == videoId } as Video
        val playerScope = DiScope().apply {
            parentScope = feedScope
            module(shoppingFeatureScopedModule)
        }
        ParentScopeHolder.register(playerScope)
        overlay = ShoppingOverlay(host.activity).also { overlay ->
            host.activity.findViewById<ViewGroup>(android.R.id.content).addView(overlay)
            overlay.setParentScopeId(playerScope.scopeId)
            overlay.prepare(video, video.products, emptyList(), host.activity.lifecycle, host.activity.supportFragmentManager)
            overlay.setOnShoppingEventListener { shoppingEvents += it }
            overlay.openProductList()
        }
        host.settle(800)
        return video
    }

    private fun jsEvents(name: String) = host.events.filter { it.first == name }.map { it.second as ReadableMap }

    private fun ctaLoading() = views("btn_cta").single().findViewById<View>(R.id.loader).isShown

    private fun assertShown(vararg texts: String) {
        val tree = host.tree()
        texts.forEach { assertTrue("$it not in\n$tree", tree.contains("\"$it\"")) }
    }

    private fun scrollDetailsToEnd() {
        val details = views("rvProductDetails").single() as androidx.recyclerview.widget.RecyclerView
        details.scrollToPosition(details.adapter!!.itemCount - 1)
        host.settle(300)
    }

    private fun views(id: String, view: View = host.activity.window.decorView): List<View> =
        listOfNotNull(view.takeIf { it.id > 0 && it.isShown && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == id }) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(id, group.getChildAt(it)) } } ?: emptyList())

    private fun text(id: String): CharSequence? = views(id).firstOrNull()?.let { (it as TextView).text }

    private fun until(condition: () -> Boolean) {
        repeat(250) {
            if (condition()) return
            host.settle(20)
        }
        fail("not reached:\n" + host.tree())
    }

    private companion object {
        const val MODULE = "FWReactNativeSDKModule"
    }
}
